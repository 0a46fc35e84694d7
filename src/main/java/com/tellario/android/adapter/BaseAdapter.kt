/*
 * Generic RecyclerView adapter base that keeps its rows in one mutable list and turns each edit
 * into the matching notify call. Subclasses build the holder in onCreateBaseViewHolder, which gets
 * the fixed layoutId, and fill it in convert, which gets a possibly null entry. Edits hold mLock
 * so the list change and its notification happen together, but reads such as getItem do not lock.
 */
package com.tellario.android.adapter

import android.content.Context
import android.fast.ui.adapter.ViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<ENTRY, VH : ViewHolder>(
        val context: Context,
        var datas: MutableList<ENTRY>?,
        val layoutId: Int
) : RecyclerView.Adapter<VH>() {

    constructor(context: Context, layoutId: Int) : this(context, null, layoutId)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateBaseViewHolder(context, parent, layoutId)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, getItem(position), position)
    }

    /**
     * Starts as the constructor's list itself, or as a new ArrayList when none is given;
     * _setNewData can later swap in another list.
     */
    private var mDatas: MutableList<ENTRY>? = datas ?: ArrayList()
    protected val mLock = Any()

    protected abstract fun convert(holder: VH, entry: ENTRY?, position: Int)

    /**
     * Out-of-range positions return null rather than throwing, so getLastItem on an empty list
     * asks for position -1 and gets null.
     */
    fun getItem(position: Int): ENTRY? {
        return if (mDatas != null && position >= 0 && position < mDatas!!.size) {
            mDatas!![position]
        } else {
            null
        }
    }

    fun getFirstItem(): ENTRY? {
        return getItem(0)
    }

    fun getLastItem(): ENTRY? {
        return getItem(getCount() - 1)
    }

    fun getCount(): Int = mDatas?.size ?: 0

    override fun getItemCount(): Int {
        return getCount()
    }

    open fun setNewData(data: List<ENTRY>?) {
        synchronized(mLock) {
            // Copying first matters when data is the adapter's own list, as after _setNewData,
            // because clearing would otherwise empty the source before it is re-added.
            val copy = data?.toList()
            mDatas!!.clear()
            if (copy != null) {
                mDatas!!.addAll(copy)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 直接展示传入列表对象
     */
    fun _setNewData(data: MutableList<ENTRY>?) {
        synchronized(mLock) {
            // The caller's list is adopted by reference, so its later edits show on the next
            // redraw; null keeps the current list.
            data ?: return
            mDatas = data
            notifyDataSetChanged()
        }
    }

    fun clear() {
        synchronized(mLock) {
            mDatas!!.clear()
            notifyDataSetChanged()
        }
    }

    fun addAll(list: List<ENTRY>?) {
        synchronized(mLock) {
            if (list == null || list.isEmpty()) {
                return
            }
            // The old count is the first new position: 3 rows plus 2 added gives
            // notifyItemRangeInserted(3, 2).
            val oldStart = itemCount
            val inserted = list.size
            mDatas!!.addAll(list)
            notifyItemRangeInserted(oldStart, inserted)
        }
    }

    fun add(entry: ENTRY?) {
        synchronized(mLock) {
            entry ?: return
            val index = itemCount
            mDatas!!.add(entry)
            notifyItemInserted(index)
        }

    }

    fun remove(index: Int): ENTRY {
        val result: ENTRY = synchronized(mLock) {
            val result = mDatas!!.removeAt(index)
            notifyItemRemoved(index)
            return@synchronized result
        }
        return result

    }

    operator fun set(index: Int, entry: ENTRY) {
        synchronized(mLock) {
            mDatas!![index] = entry
            notifyItemChanged(index)
        }
    }

    /**
     * When mDatas is null, the returned list is a fresh one the adapter does not hold, so edits to
     * it are not shown.
     */
    protected open fun datas(): MutableList<ENTRY> {
        return mDatas ?: ArrayList()
    }

    protected abstract fun onCreateBaseViewHolder(context: Context, parent: ViewGroup, layoutResourceId: Int): VH

    fun destroy() {

    }
}
