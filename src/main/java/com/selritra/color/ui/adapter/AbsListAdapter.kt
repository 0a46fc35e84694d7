/*
 * Backs a RecyclerView with a caller-owned mutable list that is read live, inflating each row from
 * one layout id and passing each bound entry, with its position, to the supplied lambda.
 */
package com.selritra.color.ui.adapter

import android.fast.ui.adapter.ViewHolder
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class AbsListAdapter<ENTRY : Any>(val list: MutableList<ENTRY>, val itemLayoutId: Int, val onBindViewHolder: (ViewHolder, ENTRY, Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.from(parent, itemLayoutId)

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    getItem(position)?.let {
      // Stores the entry as the row view's tag, so code that holds only the view can read the
      // entry back.
      holder.itemView.tag = it
      onBindViewHolder(holder, it, position)
    }
  }

  override fun getItemCount() = list.size

  /**
   * Out-of-range positions return null instead of throwing, and onBindViewHolder then leaves that
   * row unbound.
   */
  fun getItem(position: Int): ENTRY? = if (position >= 0 && position < list.size) list[position] else null

  fun lastItem(): ENTRY? = if (list.isNotEmpty()) list[list.size - 1] else null

  fun indexOf(entry: ENTRY?): Int = if (entry != null) list.indexOf(entry) else -1

}
