/*
 * Lists downloadable background materials in a three-column grid on the purchase screen. The
 * request adds type background and a page limit of 20 to the base parameters. Each row's button
 * shows downloaded or download depending on MaterialConnector.hasMaterial, and only the second
 * case starts downLoad. Tapping a row stores a copy of the loaded list under a temporary key and
 * opens the background detail activity at that position.
 */
package com.selritra.color.ui.fragment.material.purchanse

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tellario.android.component.Res
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.gone
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.material.MaterialBackgroundDetailActivity
import com.selritra.color.ui.fragment.material.DownloadModel

class PurchaseBackgroundListFragment : BasePurchaseMaterialListFragment() {

    override fun getSpanCount() = 3

    override fun getMaterialType() = 2

    override fun getItemLayoutId(): Int {
        return R.layout.item_background
    }

    override fun requestParams(): MutableMap<String, Any> {
        return super.requestParams().apply {
            this["type"] = "background"
            this["limit"] = 20
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign)
        // The new badge is hidden on every bind in this list.
        holder.getView<View>(R.id.background_new).gone()

        val textButton = holder.getView<View>(R.id.background_name) as TextView
        textButton.setTextColor(Res.getColor(R.color.color_red_button_text_color))
        textButton.setBackgroundResource(R.drawable.color_red_border_button_background)
        // For a stored material the label reads downloaded and the click listener is cleared, so a
        // recycled button cannot start a download left over from an earlier row.
        if (MaterialConnector.hasMaterial(item.onlyId, item.materialType)) {
            textButton.setText(R.string.downloaded)
            textButton.setOnClickListener(null)
        } else {
            textButton.setText(R.string.download)
            textButton.setOnClickListener {
                // The model groups the item, this row's progress bar, the button and the bound
                // position for the base class's downLoad.
                val model = DownloadModel(
                    item, holder.getView<View>(R.id.background_progress) as SmallProgressBar,
                    textButton, position
                )
                downLoad(model)
            }
        }
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // listData is copied into a new ArrayList before the push, so later changes to listData do
        // not alter the pushed list; only the returned key goes into the bundle, as
        // extra_mask_code.
        val key = TemporaryProvider.get().push(ArrayList<Any>(listData))
        val bundle = Bundle()
        bundle.putInt("extra_flag", getMTypeFlag())
        bundle.putInt("diary_material_position", position)
        // The material name is read from getMMaterialType(), while the lace and sticker lists pass
        // fixed strings.
        bundle.putString("diary_material_name", getMMaterialType())
        bundle.putLong("extra_mask_code", key)
        bundle.putBoolean("diary_material_need_load_more", true)

        startActivity(MaterialBackgroundDetailActivity::class.java, bundle)
    }
}
