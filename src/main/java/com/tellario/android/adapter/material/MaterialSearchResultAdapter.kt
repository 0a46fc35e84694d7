/*
 * Binds material search results, with the row layout and binding both chosen by a material type
 * string fixed at construction. Background and template rows show a name plus a status button.
 * That button reads downloaded, a price, share or download. When the material is not downloaded
 * yet, the button is given a MaterialDownload tag and the shared click listener. Sticker-tag rows
 * refresh the material's unlock status and then pass it to a QuantumMaterialLayout. The one click
 * listener serves every row.
 */
package com.tellario.android.adapter.material

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.component.Res
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.widget.materialmall.QuantumMaterialLayout
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.material.MaterialPayCompat
import com.selritra.color.ui.material.MaterialUnlockAid
import com.selritra.color.util.LocalIdsHelper

class MaterialSearchResultAdapter(context: Context?,
                                  private val mOnClickListener: View.OnClickListener,
                                  private val mType: String,
                                  datas: List<DiaryMaterial>?,
                                  private val mMaterialUnlockIds: LocalIdsHelper)
    : CommonAdapter<DiaryMaterial>(context, datas, getLayoutIdWithType(mType)) {

    companion object {
        /**
         * The layout is picked once for the whole adapter, because CommonAdapter receives a single
         * layout id. Any type other than the three named ones uses item_material_mall_quantum.
         */
        private fun getLayoutIdWithType(type: String): Int {
            return when (type) {
                "background" -> { R.layout.item_background }
                "pasterTag" -> {
                    // 标签
                    R.layout.material_search_sticker_item
                }
                "diaryTemplate" -> {
                    R.layout.item_template
                }
                else -> R.layout.item_material_mall_quantum
            }
        }
    }

    override fun convert(holder: BaseViewHolder?, entry: DiaryMaterial?, position: Int) {

        // Nothing is bound when the holder or entry is null.
        if (holder != null && entry != null) {
            when (mType) {
                "background" -> {
                    backgroundConvert(holder, entry, position)
                }
                "pasterTag" -> {
                    // 标签
                    pasterTagConvert(holder, entry, position)
                }
                "diaryTemplate" -> {
                    templateConvert(holder, entry, position)
                }
            }
        }
    }

    private fun pasterTagConvert(holder: BaseViewHolder, diaryMaterial: DiaryMaterial, position: Int) {

        // The position is written into the material itself, so the layout's status click can tell
        // which row it came from.
        diaryMaterial.mPosition = position
        val quantumMaterialLayout = holder.getView<QuantumMaterialLayout>(R.id.quantum_layout)
        quantumMaterialLayout.setStatusClickListener(mOnClickListener)
        // The unlock status must be refreshed before refreshData, so the layout draws the current
        // state.
        MaterialUnlockAid.refreshMaterialStatus(mMaterialUnlockIds, diaryMaterial)
        quantumMaterialLayout.refreshData(diaryMaterial)
    }

    private fun backgroundConvert(helper: BaseViewHolder, item: DiaryMaterial, position: Int) {
        helper.setImage(R.id.sd_view, Http.getImageUrl(item.materialImageSign))

        // An empty name falls back to the user_works string.
        val name = if (!TextUtils.isEmpty(item.name)) item.name else Res.getString(R.string.user_works)
        helper.setText(R.id.background_name, name)

        helper.showOrHideView(R.id.background_new, item.isNew_2)

        // Backgrounds are checked under the item's own material type. Templates below use the
        // fixed "diaryTemplate" type instead.
        val hasMaterialDownloaded = MaterialConnector.hasMaterial(item.onlyId, item.materialType)
        val tView = helper.getView<TextView>(R.id.background_name)
        val mBackgroundProgress = helper.getView<SmallProgressBar>(R.id.background_progress)

        tView.setTextColor(Res.getColor(R.color.white))

        // A downloaded item loses its click listener. Because views are recycled, this clears any
        // listener a reused row had from an earlier item.
        if (hasMaterialDownloaded) {
            // 已下载
            tView.setBackgroundResource(R.drawable.material_bt_downloaded_bg)
            tView.setText(R.string.downloaded)
            tView.setOnClickListener(null)
        } else {

            // Pay unlock takes priority over share unlock. Only an item with neither is offered as
            // a plain download.
            if (item.hasPayUnlock()) {
                tView.setBackgroundResource(R.drawable.material_bt_pay_bg)
                val money = MaterialPayCompat.formatMoney(item.price)
                tView.text = String.format("￥%s", money)
            } else if (item.hasShareUnlock()) {
                tView.setBackgroundResource(R.drawable.material_bt_free_bg)
                tView.setText(R.string.share)
            } else {
                tView.setBackgroundResource(R.drawable.material_bt_free_bg)
                tView.setText(R.string.download)
            }

            // The name view is the same view as tView. Its tag gives the shared click listener the
            // button, the progress bar, the material and the position, so it can show download
            // progress on this row.
            helper.getView<View>(R.id.background_name).tag = MaterialDownload(tView, mBackgroundProgress, item, position)
            helper.setOnClickListener(R.id.background_name, mOnClickListener)
        }
    }

    /**
     * 日记
     */
    fun templateConvert(helper: BaseViewHolder, item: DiaryMaterial, position: Int) {
        helper.setImage(R.id.sd_view, Http.getImageUrl(item.materialImageSign))

        val name = if (!TextUtils.isEmpty(item.name)) item.name else Res.getString(R.string.user_works)
        helper.setText(R.id.template_name, name)

        helper.showOrHideView(R.id.template_new, item.isNew_2)

        // Templates are always checked under the "diaryTemplate" type, whatever the item's own
        // material type is.
        val hasMaterialDownloaded = MaterialConnector.hasMaterial(item.onlyId, "diaryTemplate")

        val tView = helper.getView<TextView>(R.id.template_name)
        val mTemplateProgress = helper.getView<SmallProgressBar>(R.id.template_progress)

        tView.setTextColor(Res.getColor(R.color.white))

        // These steps mirror backgroundConvert but use the template_ view ids.
        if (hasMaterialDownloaded) {
            // 已下载
            tView.setBackgroundResource(R.drawable.material_bt_downloaded_bg)
            tView.setText(R.string.downloaded)
            tView.setOnClickListener(null)
        } else {
            if (item.hasPayUnlock()) {
                tView.setBackgroundResource(R.drawable.material_bt_pay_bg)
                val money = MaterialPayCompat.formatMoney(item.price)
                tView.text = String.format("￥%s", money)
            } else if (item.hasShareUnlock()) {
                tView.setBackgroundResource(R.drawable.material_bt_free_bg)
                tView.setText(R.string.share)
            } else {
                tView.setBackgroundResource(R.drawable.material_bt_free_bg)
                tView.setText(R.string.download)
            }

            helper.getView<View>(R.id.template_name).tag = MaterialDownload(tView, mTemplateProgress, item, position)
            helper.setOnClickListener(R.id.template_name, mOnClickListener)
        }
    }


    /**
     * This holder is set as a view tag for the click listener to read. Its mImageView field holds
     * a TextView, namely the status button.
     */
    class MaterialDownload(
            var mImageView: TextView,
            var mSmallProgressBar: SmallProgressBar,
            var mDiaryMaterial: DiaryMaterial,
            var pos: Int)
}
