/*
 * Lists diary template materials in a three-column grid. The base material list reads the span
 * count, type, item layout and layout manager from the getters. Binding shows the image, a name
 * with a fallback and a new tag. It then hands the name and progress views to fillItem, along with
 * whether the template file exists. A tap opens the template detail screen with a key to a copied
 * list, and requestParams sets the template command.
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
import com.selritra.color.ui.activity.material.MaterialTemplateDetailActivity

/**
 * 模板素材
 */
class TemplateMaterialListFragment : BaseMaterialListFragment() {

    private val spanCount = 3
    private val materialType = MaterialConnector.MATERIAL_TYPE_TEMPLATE
    private val itemLayoutId = R.layout.item_template
    /**
     * The fragment has no context while its properties initialise, so one grid is created on the
     * first getLayoutManager call and reused.
     */
    private val layoutManagerLazy = lazy { GridLayoutManager(this.context, getSpanCount()) }
    override fun getSpanCount(): Int = this.spanCount
    override fun getMaterialType(): Int = this.materialType
    override fun getItemLayoutId(): Int = this.itemLayoutId
    override fun getLayoutManager(): GridLayoutManager = this.layoutManagerLazy.value

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign) // 摆放图片
        // 文件名称
        val name = if (TextUtils.isEmpty(item.name)) getString(R.string.user_works) else item.name
        holder.setText(R.id.template_name, name)
        holder.getView<View>(R.id.template_new).visibility = if (item.isNew_2) View.VISIBLE else View.GONE // new标签
        // This check uses the fixed key "diaryTemplate", not the item's own materialType.
        val hasMaterial = MaterialConnector.hasMaterial(item.onlyId, "diaryTemplate") // 是否存在素材文件
        this.fillItem(position, item, holder, holder.getView<View>(R.id.template_name) as TextView,
            holder.getView<View>(R.id.template_progress) as SmallProgressBar, hasMaterial)
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        val bundle = Bundle()
        bundle.putInt("extra_flag", getMTypeFlag())
        // This is a shallow copy. The detail screen reads back, by keyCode, the list as it stood
        // at the tap, even if this fragment's list changes later.
        val originalList = ArrayList<DiaryMaterial>(getListData())
        val keyCode = TemporaryProvider.get().push(originalList)
        bundle.putInt("diary_material_position", position)
        bundle.putString("diary_material_name", getMMaterialType()) // 素材类型
        bundle.putLong("extra_mask_code", keyCode) // 缓存数据
        // 请求更多数据
        bundle.putBoolean("diary_material_need_load_more", true)
        this.startActivity(MaterialTemplateDetailActivity::class.java, bundle)
    }

    override fun requestParams(): MutableMap<String, Any> {
        val params = super.requestParams()
        params["cmd"] = "ColorV120.getMaterialMallDiaryTemplateList" // 模板素材列表
        return params
    }
}
