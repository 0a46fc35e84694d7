/*
 * Lists downloadable lace materials in a two-column grid on the purchase screen. The request adds
 * type lace and a page limit of 100 to the base parameters. Each row hides its badge and progress
 * bar, then sets its button to downloaded or download depending on MaterialConnector.hasMaterial.
 * Tapping a row pushes a copy of the loaded list to TemporaryProvider and opens the lace detail
 * activity with the returned key.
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
import com.selritra.color.ui.activity.material.MaterialLaceDetailActivity
import com.selritra.color.ui.fragment.material.DownloadModel

class PurchaseLaceListFragment : BasePurchaseMaterialListFragment() {

    override fun getSpanCount() = 2

    override fun getMaterialType() = 1

    override fun getItemLayoutId(): Int {
        return R.layout.item_lace_pattern
    }

    override fun requestParams(): MutableMap<String, Any> {
        return super.requestParams().apply {
            this["type"] = "lace"
            this["limit"] = 100
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.getImageView(R.id.sd_view).setImageSign(item.imageSign)
        holder.getView<View>(R.id.lace_new).gone()
        // Both the new badge and the progress bar are set gone on each bind, so a reused row
        // starts without a visible progress bar.
        holder.getView<View>(R.id.lace_progress).gone()

        val textButton = holder.getView<View>(R.id.lace_name) as TextView
        textButton.setTextColor(Res.getColor(R.color.color_red_button_text_color))
        textButton.setBackgroundResource(R.drawable.color_red_border_button_background)
        // A material that is already stored gets the downloaded label and no click listener, which
        // replaces any listener the recycled button had.
        if (MaterialConnector.hasMaterial(item.onlyId, item.materialType)) {
            textButton.setText(R.string.downloaded)
            textButton.setOnClickListener(null)
        } else {
            textButton.setText(R.string.download)
            textButton.setOnClickListener {
                // The progress bar, button and position captured here are what downLoad receives
                // for this row.
                val model = DownloadModel(
                    item, holder.getView<View>(R.id.lace_progress) as SmallProgressBar,
                    textButton, position
                )
                downLoad(model)
            }
        }
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // A shallow copy of listData is pushed, and the detail screen gets only the long key,
        // passed as extra_mask_code.
        val key = TemporaryProvider.get().push(ArrayList<Any>(listData))
        val bundle = Bundle()
        bundle.putInt("extra_flag", getMTypeFlag())
        bundle.putInt("diary_material_position", position)
        // The name is the fixed string lace rather than a value from getMMaterialType().
        bundle.putString("diary_material_name", "lace")
        bundle.putLong("extra_mask_code", key)
        bundle.putBoolean("diary_material_need_load_more", true)
        startActivity(MaterialLaceDetailActivity::class.java, bundle)
    }
}
