/*
 * Lists the user's background materials in a three-column grid and applies one when tapped.
 * mergeMaterialDatas puts a default background first, then the base class merges. Binding and
 * clicks compare image signs with the editor's current background render data, to mark the active
 * item or skip it. A choice is posted on EventBus together with a request to hide the tools.
 */
package com.selritra.color.ui.fragment.edit

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.event.SetDiaryBgEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.Background
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.editor.EditorController
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import de.greenrobot.event.EventBus
import kotlin.LazyThreadSafetyMode

class MyBackgroundFragment : BaseMineMaterialFragment() {
    override val viewHolderLayoutResourceId: Int
        get() = R.layout.item_me_material_background

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 3) }

    override val materialType: String
        get() = "background"

    override val materialTypeInt: Int
        get() = MaterialConnector.MATERIAL_TYPE_BACKGROUD

    override fun mergeMaterialDatas(diaryMaterials: MutableList<DiaryMaterial>): MutableList<DiaryMaterial> {
        val defaultBg = Background.createDefaultBg()
        // Index 0 keeps the default background at the head of the list passed to the base merge.
        diaryMaterials.add(0, defaultBg.toMaterial())
        return super.mergeMaterialDatas(diaryMaterials)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: DiaryMaterial?, position: Int) {
        item ?: return
        val ivBg = holder.getView<ImageView>(R.id.sd_view)
        ivBg.setImageSign(item.materialImageSign)
        holder.setText(R.id.sticker_name, item.name)
        // TextUtils.equals treats two nulls as equal, so an item without an image sign is marked
        // when the render data has none.
        val bgRenderData = EditorController.get(context).backgroundRender.employRenderData()
        holder.showOrHideView(R.id.view_indication, TextUtils.equals(bgRenderData.previewImageSign, item.materialImageSign))
    }

    override fun onItemClick(view: View, material: DiaryMaterial?, position: Int) {
        material ?: return

        val bgRenderData = EditorController.get(context).backgroundRender.employRenderData()
        // Tapping the background already in use posts nothing and leaves the list untouched.
        if (TextUtils.equals(bgRenderData.previewImageSign, material.materialImageSign)) {
            return
        }

        val event = SetDiaryBgEvent(Background.form(material))
        EventBus.getDefault().post(event)
        EventBus.getDefault().post(HideToolsEvent())
        // Rebinds all items, so each indicator is checked again against the editor's render data.
        adapter.notifyDataSetChanged()
    }
}
