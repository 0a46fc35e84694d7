/*
 * On a tap the adapter's current results are copied into a list and stored in TemporaryProvider.
 * The returned code and the tapped item's position are then sent to a detail activity picked by
 * the material's type.
 */
package com.selritra.color.ui.activity.material

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.adapter.material.MaterialSearchResultAdapter
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener

/**
 * A tap on a search result opens the detail page of its material type over the results.
 */
class SearchMaterialTouchListener(
    private val activity: SearchMaterialActivity,
    recyclerView: RecyclerView
) : RecyclerViewItemClickListener(activity, recyclerView) {

    override fun onItemClick(view: View, position: Int) {
        val adapter = recyclerView.adapter as? MaterialSearchResultAdapter ?: return
        val material = adapter.getItem(position) ?: return
        // Items the adapter returns as null are skipped, so the position is looked up again in
        // this list rather than reusing the adapter position. With items a, null, b, tapping b at
        // position 2 sends position 1.
        val list = ArrayList<DiaryMaterial>()
        for (index in 0 until adapter.getCount()) {
            adapter.getItem(index)?.let { list.add(it) }
        }
        val bundle = Bundle().apply {
            putInt("diary_material_position", list.indexOf(material))
            putString("diary_material_name", material.type)
            putLong("extra_mask_code", TemporaryProvider.get().push(list))
            // The detail page only receives this fixed copy of the results and is told not to load
            // more.
            putBoolean("diary_material_need_load_more", false)
        }
        when (material.type) {
            "background" -> activity.startActivity(MaterialBackgroundDetailActivity::class.java, bundle)
            "diaryTemplate" -> activity.startActivity(MaterialTemplateDetailActivity::class.java, bundle)
            else -> {
                // Every type other than background and diaryTemplate opens the sticker page, with
                // the quantum flag set.
                bundle.putBoolean("diary_material_is_quantum", true)
                activity.startActivity(MaterialStickerDetailActivity::class.java, bundle)
            }
        }
    }
}
