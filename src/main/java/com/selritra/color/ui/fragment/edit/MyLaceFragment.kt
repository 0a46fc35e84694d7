/*
 * Shows the lace materials downloaded to the device in a two-column grid. A tap builds a DiaryLace
 * from the material's icon, image, unlock type and name. It posts that lace to the editor through
 * EventBus, followed by a HideToolsEvent. The list reloads on each DiaryMaterialDataChangedEvent
 * whose type is MATERIAL_TYPE_LACE.
 */
package com.selritra.color.ui.fragment.edit

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.lannovo.girldiary.R
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.event.DiaryLaceEvent
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.model.material.DiaryMaterial
import com.selritra.color.db.MaterialConnector
import de.greenrobot.event.EventBus

/**
 * @desc 我的蕾丝：点击把蕾丝交给编辑器
 */
class MyLaceFragment : BaseMineMaterialFragment() {
    override val viewHolderLayoutResourceId: Int
        get() = R.layout.item_me_material_lace

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 2) }

    override val materialType: String
        get() = "lace"

    override val materialTypeInt: Int
        get() = MaterialConnector.MATERIAL_TYPE_LACE

    override fun onBindViewHolder(holder: BaseViewHolder, item: DiaryMaterial?, position: Int) {
        // A null item leaves the recycled row showing whatever it was bound to before.
        item ?: return
        holder.getView<ImageView>(R.id.sd_view).setImageSign(item.imageSign)
        holder.setText(R.id.sticker_name, item.name)
        // The indication view is hidden on every lace cell.
        holder.showOrHideView(R.id.view_indication, false)
    }

    override fun onItemClick(view: View, material: DiaryMaterial?, position: Int) {
        material ?: return
        val diaryLace = DiaryLace()
        diaryLace.iconSign = material.iconSign
        // imageSign becomes previewImageSign, the same sign the cell shows.
        diaryLace.previewImageSign = material.imageSign
        diaryLace.unlockType = material.unlockType
        diaryLace.name = material.name
        EventBus.getDefault().post(DiaryLaceEvent(DiaryLaceEvent.EVENT_ID_SET_LACE, diaryLace))
        // Posted after the lace event, so the editor receives the lace before the request to hide
        // its tools.
        EventBus.getDefault().post(HideToolsEvent())
    }
}
