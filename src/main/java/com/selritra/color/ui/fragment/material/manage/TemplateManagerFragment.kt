/*
 * Binds template materials into a three-column grid on the manager screen. Each row shows the
 * image and name, and a checkbox that is shown only while editable and checked according to
 * select. The base class supplies both the checked-change listener and the row-click listener for
 * each material and position.
 */
package com.selritra.color.ui.fragment.material.manage

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.DiaryMaterial
import com.lannovo.girldiary.R

class TemplateManagerFragment : BaseMManagerFragment() {

    override fun onCreateLayoutManager(context: Context?) = GridLayoutManager(context, 3)

    override fun getViewHolderLayoutResourceId() = R.layout.item_material_manager_template

    override fun onBindViewHolder(
        holder: BaseViewHolder, material: DiaryMaterial?, position: Int, editable: Boolean,
        select: Boolean
    ) {
        // No material means no binding at all; the method returns before touching the views.
        if (material == null) return

        (holder.getView(R.id.sd_view) as ImageView).setImageSign(material.materialImageSign)
        holder.setText(R.id.sticker_name, material.name)

        (holder.getView(R.id.cb_checkbox) as CheckBox).apply {
            visibility = if (editable) View.VISIBLE else View.GONE
            // Removing the old listener before restoring isChecked keeps a reused view from
            // reporting a spurious toggle for its previous material.
            setOnCheckedChangeListener(null)
            isChecked = select
            setOnCheckedChangeListener(makeCheckedChangeListener(material, position))
        }
        // In edit mode no row click is attached here; only the checkbox reacts.
        if (!editable) {
            holder.itemView.setOnClickListener(makeOnItemClickListener(material, position))
        }
    }
}
