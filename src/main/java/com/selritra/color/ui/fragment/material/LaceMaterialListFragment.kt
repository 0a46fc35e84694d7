/*
 * Lists lace materials in a two-column grid. The base material list uses the overridden getters
 * for span count, type, item layout and layout manager. Each cell shows its image, raw name and
 * new tag, and passes whether the lace file exists to the base fillItem. A tap stores a copy of
 * the list in TemporaryProvider and opens the lace detail screen with its key. requestParams sets
 * the lace list command.
 */
package com.selritra.color.ui.fragment.material

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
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
import com.selritra.color.ui.activity.material.MaterialLaceDetailActivity

/**
 * 蕾丝素材
 */
class LaceMaterialListFragment : BaseMaterialListFragment() {

    private val spanCount = 2
    private val materialType = MaterialConnector.MATERIAL_TYPE_LACE
    private val itemLayoutId = R.layout.item_lace_pattern
    private val layoutManagerLazy = lazy { GridLayoutManager(this.context, getSpanCount()) }
    override fun getSpanCount(): Int = this.spanCount
    override fun getMaterialType(): Int = this.materialType
    override fun getItemLayoutId(): Int = this.itemLayoutId
    override fun getLayoutManager(): GridLayoutManager = this.layoutManagerLazy.value

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign) // 摆放图片
        // Unlike the background and template lists, an empty name is shown as is, with no fallback
        // text.
        holder.getTextView(R.id.lace_name).text = item.name // 文件名称
        // This lookup uses the fixed key "lace" rather than the item's own materialType.
        val hasLace = MaterialConnector.hasMaterial(item.onlyId, "lace") // 是否存在素材文件
        this.fillItem(position, item, holder, holder.getView<View>(R.id.lace_name) as TextView,
            holder.getView<View>(R.id.lace_progress) as SmallProgressBar, hasLace)
        holder.getView<View>(R.id.lace_new).visibility  = if (item.isNew_2) View.VISIBLE else View.GONE // new标签
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // Unlike the background list, this does not call super.onItemClick. Only the list copy's
        // key, the position and the flags travel to the detail activity.
        val keyCode = TemporaryProvider.get().push(ArrayList(getListData()))
        val bundle = Bundle()
        bundle.putInt("extra_flag", mTypeFlag)
        bundle.putInt("diary_material_position", position)
        bundle.putString("diary_material_name", getMMaterialType()) // 素材类型
        bundle.putLong("extra_mask_code", keyCode) // 缓存数据
        // 请求更多数据
        bundle.putBoolean("diary_material_need_load_more", true)
        this.startActivity(MaterialLaceDetailActivity::class.java, bundle)
    }

    override fun requestParams(): MutableMap<String, Any> {
        val params = super.requestParams()
        params["cmd"] = "ColorV120.getMaterialMallLaceList" // 蕾丝素材列表
        return params
    }
}
