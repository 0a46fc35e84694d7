/*
 * Lists sticker materials in a four-column grid, showing only the image and new tag in each cell.
 * Unlike the other lists, it never calls fillItem and ignores download events, so no name or
 * progress appears. A tap opens the sticker detail screen with a key to a copied list. Requests
 * ask for 40 items under the sticker command.
 */
package com.selritra.color.ui.fragment.material

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.tellario.android.event.MaterialDownLoadEvent
import com.tellario.android.extension.gone
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.material.MaterialStickerDetailActivity

/**
 * 贴纸素材
 */
class StickerMaterialListFragment : BaseMaterialListFragment() {

    private val materialType = MaterialConnector.MATERIAL_TYPE_STAICKER
    private val spanCount = 4
    private val itemLayoutId = R.layout.item_sticker
    /**
     * Because this is declared with "by", the getter returns the value directly. The grid is built
     * on first use, when the fragment has a context.
     */
    private val layoutManagerLazy by lazy { GridLayoutManager(this.context, getSpanCount()) }
    override fun getMaterialType(): Int = this.materialType
    override fun getSpanCount(): Int = this.spanCount
    override fun getItemLayoutId(): Int = this.itemLayoutId
    override fun getLayoutManager(): GridLayoutManager = this.layoutManagerLazy

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign)
        holder.getView<View>(R.id.sticker_new).visibility = if (item.isNew_2) View.VISIBLE else View.GONE // new标签
        // The name and progress views in the item layout are hidden on every bind because this
        // list never passes them to fillItem.
        holder.getView<View>(R.id.sticker_name).gone()
        holder.getView<View>(R.id.sticker_progress).gone()
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        val keyCode = TemporaryProvider.get().push(ArrayList(getListData()))
        val bundle = Bundle().apply {
            putInt("extra_flag", getMTypeFlag())
            putInt("diary_material_position", position)
            putString("diary_material_name", getMMaterialType()) // 素材类型
            putLong("extra_mask_code", keyCode) // 缓存数据
            putBoolean("diary_material_need_load_more", true) // 是否加载更多
            // Only the sticker list sets this flag for its detail screen.
            putBoolean("diary_material_is_quantum", true)
        }
        this.startActivity(MaterialStickerDetailActivity::class.java, bundle)
    }

    override fun requestParams(): MutableMap<String, Any> {
        val params = super.requestParams()
        params["cmd"] = "ColorV120.getMaterialMallPasterTagList" // 贴纸素材列表
        // Sets the page size on top of the base parameters, replacing any base value.
        params["limit"] = 40
        return params
    }

    // 无须事件控制
    override fun onEventMainThread(event: MaterialDownLoadEvent) {}

}
