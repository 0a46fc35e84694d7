/*
 * Adds drag-to-reorder to the list adapter. makeSortItemTouchHelper returns an ItemTouchHelper
 * whose callback takes the allowed drag directions from the layout manager and enables long-press
 * drag only while isEditable is true. Each accepted move goes through swap, which shifts the
 * backing list, sets isChanged and notifies the move. The returned helper must be attached to the
 * RecyclerView before any drag reaches the callback.
 */
package com.selritra.color.ui.adapter

import android.fast.ui.adapter.ViewHolder

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.model.IdItem

import java.util.Collections

class MovableListAdapter<ENTRY : IdItem>(list: MutableList<ENTRY>, itemLayoutId: Int, onBindViewHolder: (ViewHolder, ENTRY, Int) -> Unit) : AbsListAdapter<ENTRY>(list, itemLayoutId, onBindViewHolder) {

  /**
   * Setting it rebinds every row through notifyDataSetChanged, and SortCallback reads it to enable
   * dragging and swiping.
   */
  var isEditable: Boolean = false
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Set to true by every swap; nothing in this class clears it.
   */
  var isChanged: Boolean = false

  fun makeSortItemTouchHelper(): ItemTouchHelper {
    return ItemTouchHelper(SortCallback())
  }

  private inner class SortCallback : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      // Grids may move in all four directions, and linear lists only along their orientation; any
      // other layout manager gets 0, which blocks dragging. Swipe flags are always 0.
      return when (recyclerView.layoutManager) {
        is GridLayoutManager -> {
          ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }
        is LinearLayoutManager -> {
          when ((recyclerView.layoutManager as LinearLayoutManager).orientation) {
            LinearLayoutManager.HORIZONTAL -> ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            LinearLayoutManager.VERTICAL -> ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            else -> 0
          }
        }
        else -> {
          0
        }
      }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
      // Rows of different view types never trade places.
      if (viewHolder.itemViewType != target.itemViewType) {
        return false
      }

      // 得到拖动ViewHolder的position
      return swap(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Swipe directions are 0 in getMovementFlags, so enabling swipe here does not let rows be
     * swiped away, and onSwiped does nothing.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
      return isEditable
    }

    override fun isLongPressDragEnabled(): Boolean {
      return isEditable
    }

    /**
     * 当选中Item时候会调用该方法，重写此方法可以实现一些自己的逻辑操作
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
      super.onSelectedChanged(viewHolder, actionState)

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
      super.clearView(recyclerView, viewHolder)
    }
  }

  @Synchronized
  fun swap(fromPosition: Int, toPosition: Int): Boolean {
    isChanged = true
    // Repeated neighbour swaps move one item and keep the rest in order: moving from 1 to 4 swaps
    // (1,2), (2,3) and (3,4), so the dragged item lands at 4 and the items that were at 2 to 4
    // shift one slot toward the start.
    if (fromPosition < toPosition) {
      (fromPosition until toPosition).forEach {
        Collections.swap(list, it, it + 1)
      }
    } else if (toPosition + 1 <= fromPosition) {
      // Mirror case: moving from 4 to 1 swaps indices 4/3, 3/2 and 2/1. Equal positions move
      // nothing but still set isChanged and notify.
      for (i in fromPosition downTo toPosition + 1) {
        val t = list[i]
        list[i] = list[i - 1]
        list[i - 1] = t
      }
    }
    notifyItemMoved(fromPosition, toPosition)
    return true
  }
}
