/*
 * Binds sticker materials on the manager screen, keeping the base class's layout manager because
 * none is overridden here. Each row shows the image and name, and a checkbox that is visible only
 * when editable. Listeners for checking and tapping are created by the base class for each
 * material and position.
 */
package com.selritra.color.ui.fragment.material.manage

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.DiaryMaterial
import com.lannovo.girldiary.R

class StickerManagerFragment : BaseMManagerFragment() {

    override fun getViewHolderLayoutResourceId() = R.layout.item_material_manager_sticker

    override fun onBindViewHolder(
        holder: BaseViewHolder, material: DiaryMaterial?, position: Int, editable: Boolean,
        select: Boolean
    ) {
        // A null material leaves the recycled row's views unchanged.
        if (material == null) return

        (holder.getView(R.id.sd_view) as ImageView).setImageSign(material.materialImageSign)
        holder.setText(R.id.sticker_name, material.name)

        (holder.getView(R.id.cb_checkbox) as CheckBox).apply {
            visibility = if (editable) View.VISIBLE else View.GONE
            // Detaching first means that setting isChecked from select cannot trigger the listener
            // left over from an earlier bind.
            setOnCheckedChangeListener(null)
            isChecked = select
            setOnCheckedChangeListener(makeCheckedChangeListener(material, position))
        }
        // Row taps are wired only in non-edit mode.
        if (!editable) {
            holder.itemView.setOnClickListener(makeOnItemClickListener(material, position))
        }
    }
}
