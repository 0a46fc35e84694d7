/*
 * Shows one template category in a three-column grid. Each cell shows the image, name and new
 * badge, checks the local store for an owned "diaryTemplate" material and passes the download
 * state to the base class fillItem. Arguments give the category name and type for requestParams,
 * and a cell tap opens the template detail screen with a copy of the loaded list.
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
import com.selritra.color.ui.activity.material.MaterialTemplateDetailActivity
import com.selritra.color.ui.fragment.material.BaseMaterialListFragment

class TemplateCategoryListFragment : BaseMaterialListFragment() {

    override fun getItemLayoutId(): Int = R.layout.item_template

    private var mCategoryName: String? = null
    private var mType: String? = null

    override fun getSpanCount(): Int = 3
    override fun getMaterialType(): Int = 4
    /**
     * spanCount resolves to getSpanCount(), so the grid has 3 columns; the default lazy mode is
     * synchronized.
     */
    private val mLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, spanCount)
    }
    override fun getLayoutManager(): GridLayoutManager = mLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mCategoryName = requireArguments().getString("extra_data")
            mType = requireArguments().getString("extra_ext")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {

        val sdView = holder.getImageView(R.id.sd_view)
        sdView.setImageSign(item.imageSign)

        // A null or empty name falls back to the user works label.
        holder.setText(R.id.template_name, if (TextUtils.isEmpty(item.name)) {
            getString(R.string.user_works)
        } else item.name)

        holder.getView<View>(R.id.template_new).visibility = if (item.isNew_2) View.VISIBLE else View.GONE
        // Ownership is looked up locally by onlyId on each bind rather than taken from the item.
        val isHas = MaterialConnector.hasMaterial(item.onlyId, "diaryTemplate")
        fillItem(position, item, holder, holder.getView<TextView>(R.id.template_name), holder.getView<SmallProgressBar>(R.id.template_progress), isHas)
    }


    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        val bundle = Bundle()
        // A new ArrayList is pushed, so later changes to listData do not change what the detail
        // screen reads through "extra_mask_code".
        val dataId: Long = TemporaryProvider.get().push(ArrayList(listData))
        bundle.putInt("diary_material_position", position)
        bundle.putString("diary_material_name", mMaterialType)
        bundle.putLong("extra_mask_code", dataId)
        bundle.putBoolean("diary_material_need_load_more", true)
        startActivity(MaterialTemplateDetailActivity::class.java, bundle)
    }

    /**
     * Same category query as the sticker list; missing arguments make !! throw.
     */
    override fun requestParams(): MutableMap<String, Any?> = mutableMapOf(
        "cmd" to "MaterialCategory.getListWithCountByName",
        "type" to mType!!,
        "name" to mCategoryName!!
    )
}
