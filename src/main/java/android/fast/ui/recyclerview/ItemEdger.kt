/*
 * Builds an ItemDecoration that gives every item the same left, top, right and bottom offsets.
 * Setters write into one shared Rect, and create() returns a decoration that copies that Rect on
 * each getItemOffsets call. Later setter calls therefore also change decorations already created,
 * from their next layout pass.
 */
package android.fast.ui.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemEdger {
    private val edge = Rect()
    fun top(top: Int): ItemEdger {
        edge.top = top
        return this
    }

    fun right(right: Int): ItemEdger {
        edge.right = right
        return this
    }

    fun bottom(bottom: Int): ItemEdger {
        edge.bottom = bottom
        return this
    }

    fun left(left: Int): ItemEdger {
        edge.left = left
        return this
    }

    fun horizontal(size: Int): ItemEdger {
        edge.set(size, edge.top, size, edge.bottom)
        return this
    }

    fun vertical(size: Int): ItemEdger {
        edge.set(edge.left, size, edge.right, size)
        return this
    }

    fun edge(horizontal: Int, vertical: Int): ItemEdger {
        // Rect.set takes left, top, right, bottom, so edge(8, 4) gives 8 on left and right and 4
        // on top and bottom.
        edge.set(horizontal, vertical, horizontal, vertical)
        return this
    }

    fun edge(size: Int): ItemEdger {
        edge.set(size, size, size, size)
        return this
    }

    fun create(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                outRect.set(edge)
            }
        }
    }

}
