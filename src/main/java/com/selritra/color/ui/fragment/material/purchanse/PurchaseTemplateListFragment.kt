/*
 * Shows purchased template materials in a three-column grid. Each cell shows the item's image and
 * name, plus a download button whose label and click behavior depend on whether MaterialConnector
 * already holds the material. The base class's request map is extended with type "template" and
 * limit 20. Tapping a cell pushes a copy of the current list into TemporaryProvider and opens the
 * detail activity with the returned code and the tapped position.
 */
package com.selritra.color.ui.fragment.material.purchanse

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tellario.android.component.Res
import com.tellario.android.extension.gone
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.material.MaterialTemplateDetailActivity
import com.selritra.color.ui.fragment.material.DownloadModel
import unnamed.setImageSign

class PurchaseTemplateListFragment : BasePurchaseMaterialListFragment() {

    override fun getSpanCount(): Int = 3

    override fun getMaterialType(): Int = 4

    override fun getItemLayoutId(): Int = R.layout.item_template

    override fun requestParams(): MutableMap<String, Any> {
        // Keys from the base map are kept; type and limit overwrite any entries with the same
        // name.
        return super.requestParams().also {
            it["type"] = "template"
            it["limit"] = 20
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        holder.setImageSign(R.id.sd_view, item.materialImageSign ?: "")
        // A null or empty name falls back to the user_works string.
        holder.setText(R.id.template_name, if (item.name.isNullOrEmpty()) getString(R.string.user_works) else item.name)
        // Both markers are hidden on every bind, so a recycled view never shows them in this list.
        holder.getView<View>(R.id.template_new).gone()
        holder.getView<View>(R.id.template_indication).gone()

        val textView = holder.getView<TextView>(R.id.template_name).apply {
            setTextColor(Res.getColor(R.color.color_red_button_text_color))
            setBackgroundResource(R.drawable.color_red_border_button_background)
        }

        // The check runs on every bind. Clearing the listener matters because views are recycled:
        // a row first bound as not downloaded would otherwise keep its old download listener.
        if (MaterialConnector.hasMaterial(item.onlyId, item.materialType)) {
            textView.setText(R.string.downloaded)
            textView.setOnClickListener(null)
        } else {
            textView.setText(R.string.download)
            textView.setOnClickListener {
                // The model hands downLoad this row's progress view, its button and its position.
                downLoad(DownloadModel(item, holder.getView(R.id.template_progress), textView, position))
            }
        }
    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        val extra = Bundle()
        extra.putInt("extra_flag", mTypeFlag)
        // A copy of listData is pushed, so later changes to the adapter list do not alter what the
        // detail screen reads. The returned code is the only link to that copy in the extras.
        val maskCode = TemporaryProvider.get().push(ArrayList(listData))
        extra.putInt("diary_material_position", position)
        extra.putString("diary_material_name", "diaryTemplate")
        extra.putLong("extra_mask_code", maskCode)
        extra.putBoolean("diary_material_need_load_more", true)

        startActivity(MaterialTemplateDetailActivity::class.java, extra)
    }

}
