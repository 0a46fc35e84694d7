/*
 * Shows background materials in a three-column grid. BaseMaterialListFragment reads the span
 * count, type, item layout and layout manager through the overridden getters. It also calls
 * onBindViewHolder, onItemClick and requestParams. Binding passes each cell's name and progress
 * views to the base fillItem. A tap hands a copy of the current list to the detail screen through
 * TemporaryProvider. requestParams only sets the server command on top of the base parameters.
 */
package com.selritra.color.ui.fragment.material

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

/**
 * 背景素材
 */
class BackgroundMaterialListFragment : BaseMaterialListFragment() {

    private val spanCount = 3
    private val materialType = MaterialConnector.MATERIAL_TYPE_BACKGROUD
    private val itemLayoutId = R.layout.item_background
    /**
     * The fragment has no context while its properties initialise, so the grid is built lazily on
     * the first getLayoutManager call. The same instance is returned afterwards.
     */
    private val layoutManagerLazy = lazy { GridLayoutManager(this.context, getSpanCount()) }
    override fun getSpanCount(): Int = this.spanCount
    override fun getMaterialType(): Int = this.materialType
    override fun getItemLayoutId(): Int = this.itemLayoutId
    override fun getLayoutManager(): GridLayoutManager = this.layoutManagerLazy.value

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.materialImageSign) // 摆放图片
        // 文件名称
        val name = if (TextUtils.isEmpty(item.name)) getString(R.string.user_works) else item.name
        holder.setText(R.id.background_name, name)
        holder.getView<View>(R.id.background_new).visibility = if (item.isNew_2) View.VISIBLE else View.GONE // new标签
        // This check uses the item's own materialType, not the fragment's materialType field. The
        // result goes to fillItem together with the name and progress views.
        val hasMaterial = MaterialConnector.hasMaterial(item.onlyId, item.materialType) // 是否存在素材文件
        this.fillItem(position, item, holder, holder.getView<View>(R.id.background_name) as TextView,
            holder.getView<View>(R.id.background_progress) as SmallProgressBar, hasMaterial)
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        super.onItemClick(view, item, position)
        // The list is copied before it is pushed, so later changes to the fragment's list do not
        // alter what the detail screen reads back with the returned key.
        val keyCode = TemporaryProvider.get().push(ArrayList(getListData()))
        val bundle = Bundle().apply {
            putInt("extra_flag", getMTypeFlag())
            putInt("diary_material_position", position)
            putString("diary_material_name", getMMaterialType()) // 素材类型
            putLong("extra_mask_code", keyCode) // 缓存数据
            // 请求更多数据
            putBoolean("diary_material_need_load_more", true)
        }
        this.startActivity(MaterialBackgroundDetailActivity::class.java, bundle)
    }

    override fun requestParams(): MutableMap<String, Any> {
        val params = super.requestParams()
        params["cmd"] = "ColorV120.getMaterialMallBackgroundList" // 背景图片素材
        return params
    }

}
