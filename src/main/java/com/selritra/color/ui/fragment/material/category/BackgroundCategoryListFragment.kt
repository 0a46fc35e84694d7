/*
 * Shows the backgrounds of one material category as a three-column grid, filling in the hooks that
 * BaseMaterialListFragment declares. onCreate reads the category name and type from the fragment
 * arguments, and requestParams sends them with the category listing command. Each bound item shows
 * its image, its name and a new badge, and passes its local download state to fillItem. A tap
 * stores the whole loaded list in TemporaryProvider and opens the background detail screen with
 * the returned code and the tapped position.
 */
package com.selritra.color.ui.fragment.material.category

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.material.MaterialBackgroundDetailActivity
import com.selritra.color.ui.fragment.material.BaseMaterialListFragment

class BackgroundCategoryListFragment : BaseMaterialListFragment() {

    private val materialType: Int = MaterialConnector.MATERIAL_TYPE_BACKGROUD

    private var mCategoryName: String? = null

    private var mType: String? = null

    /**
     * Built on first access, so context must already be attached; spanCount resolves to the
     * getSpanCount override, giving 3 columns.
     */
    private val mLayoutManager by lazy { GridLayoutManager(context, spanCount) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay null, and the !! in requestParams would then throw.
        // BackgroundCategoryPagerListFragment always supplies both keys.
        if (arguments != null) {
            mCategoryName = requireArguments().getString("extra_data")

            mType = requireArguments().getString("extra_ext")
        }
    }

    /**
     * The category name and type come from onCreate, so this must run after it.
     */
    override fun requestParams(): MutableMap<String, Any> {
        return mutableMapOf(
            "cmd" to "MaterialCategory.getListWithCountByName",
            "type" to mType!!,
            "name" to mCategoryName!!
        )
    }

    override fun getMaterialType(): Int {
        return materialType
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_background
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun getLayoutManager(): GridLayoutManager {
        return mLayoutManager
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign)
        // An item with a null or empty name is labelled with the user_works string instead.
        holder.setText(R.id.background_name, if (TextUtils.isEmpty(item.name)) getString(R.string.user_works) else item.name)
        holder.getView<View>(R.id.background_new).visibility = if (item.isNew_2) View.VISIBLE else View.GONE
        // Whether this material is already stored locally decides how fillItem draws the item,
        // together with its name view and progress bar.
        val hasMaterial = MaterialConnector.hasMaterial(item.onlyId, item.materialType)
        fillItem(position, item, holder, holder.getView<View>(R.id.background_name) as TextView, holder.getView<View>(R.id.background_progress) as SmallProgressBar, hasMaterial)
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // 设置数据
        val maskCode = TemporaryProvider.get().push(listData)
        val extra = Bundle()
        // The index into the pushed list, so the detail screen opens on the tapped background.
        extra.putInt("diary_material_position", position)
        extra.putString("diary_material_name", mMaterialType)
        extra.putLong("extra_mask_code", maskCode)
        extra.putBoolean("diary_material_need_load_more", true)
        startActivity(requireContext(), MaterialBackgroundDetailActivity::class.java, extra)
    }
}
