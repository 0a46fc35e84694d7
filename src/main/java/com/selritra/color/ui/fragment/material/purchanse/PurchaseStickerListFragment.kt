/*
 * Lists downloadable sticker materials in a four-column grid on the purchase screen. The request
 * adds type paster and a page limit of 20 to the base parameters. Each row's button switches
 * between downloaded and download according to MaterialConnector.hasMaterial, and only the
 * download case calls downLoad. Tapping a row pushes a copy of the loaded list and opens the
 * sticker detail activity, sending one more flag than the lace and background lists do.
 */
package com.selritra.color.ui.fragment.material.purchanse

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tellario.android.component.Res
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.material.MaterialStickerDetailActivity
import com.selritra.color.ui.fragment.material.DownloadModel

class PurchaseStickerListFragment : BasePurchaseMaterialListFragment() {

    override fun getSpanCount() = 4

    override fun getMaterialType() = 3

    override fun getItemLayoutId(): Int {
        return R.layout.item_sticker
    }

    override fun requestParams(): MutableMap<String, Any> {
        return super.requestParams().apply {
            this["type"] = "paster"
            this["limit"] = 20
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign)
        // The new badge is hidden through the holder's setGone helper instead of the gone()
        // extension used by the other purchase lists.
        holder.setGone(R.id.sticker_new, true)

        val textButton = holder.getView(R.id.sticker_name) as TextView
        textButton.setTextColor(Res.getColor(R.color.color_red_button_text_color))
        textButton.setBackgroundResource(R.drawable.color_red_border_button_background)
        // When the material is already stored, the button shows downloaded and its listener is
        // cleared, so the recycled view cannot start a stale download.
        if (MaterialConnector.hasMaterial(item.onlyId, item.materialType)) {
            textButton.setText(R.string.downloaded)
            textButton.setOnClickListener(null)
        } else {
            textButton.setText(R.string.download)
            textButton.setOnClickListener {
                // The model ties this row's progress bar and button to the item and its bind-time
                // position for downLoad.
                val model = DownloadModel(
                    item, holder.getView(R.id.sticker_progress) as SmallProgressBar,
                    textButton, position
                )
                downLoad(model)
            }
        }
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // Only the key from TemporaryProvider travels in the bundle; the list it points to is a
        // copy of listData taken at tap time.
        val key = TemporaryProvider.get().push(ArrayList<Any>(listData))
        val bundle = Bundle()
        bundle.putInt("extra_flag", getMTypeFlag())
        bundle.putInt("diary_material_position", position)
        bundle.putString("diary_material_name", "pasterTag")
        bundle.putLong("extra_mask_code", key)
        bundle.putBoolean("diary_material_need_load_more", true)
        // Only this purchase list adds diary_material_is_quantum, set to true, alongside the keys
        // the other two lists send.
        bundle.putBoolean("diary_material_is_quantum", true)
        startActivity(MaterialStickerDetailActivity::class.java, bundle)
    }
}
