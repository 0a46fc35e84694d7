/*
 * The offsets are chosen from the RecyclerView's layout manager on every layout pass, so one
 * decoration serves both the grid and the list.
 */
package com.selritra.color.ui.activity.material

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.extension.getDp
import kotlin.math.roundToInt

/**
 * Spacing of the search results: 5dp around each grid cell, 5dp between list rows.
 */
class SearchMaterialItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * The value is converted once, when the decoration is created, and rounded to whole pixels.
     */
    private val space = getDp(5).roundToInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager) {
            outRect.set(space, space, space, space)
        } else {
            outRect.set(0, 0, 0, space)
        }
    }
}
