/*
 * ListView-style adapter base for IdItem rows that holds them in mData and builds row views
 * through BaseViewHolder. getView reuses a recycled row by reading its holder from the view tag,
 * or inflates mLayoutResId otherwise, then passes the in-range item to the subclass's convert. The
 * editing methods change mData directly and call notifyDataSetChanged, so the whole list redraws
 * after each edit.
 */
package com.tellario.android.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tellario.android.model.IdItem

abstract class QuickAdapter<ENTRY : IdItem>(
        val context: Context,
        data: MutableList<ENTRY>?,
        protected var mLayoutResId: Int,
        vararg args: Any
) : android.widget.BaseAdapter() {

    var mData: MutableList<ENTRY>? = data ?: ArrayList()

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Ids are just positions, so they do not stay attached to a row across inserts or removals.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): ENTRY? {
        if (isEnabled(position)) {
            return mData!![position]
        }
        return null
    }

    constructor(context: Context, layoutResId: Int, vararg args: Any) : this(context, null, layoutResId, *args)

    /**
     * Serves as the bounds check for getItem, getFirstItem and getLastItem, and also tells
     * ListView that every in-range row is selectable.
     */
    override fun isEnabled(position: Int): Boolean {
        return position in 0 until count
    }

    /**
     * addAll already notifies, so this sends a second notify for the same change.
     */
    fun add(vararg elems: ENTRY) {
        addAll(elems.toList())
        notifyDataSetChanged()
    }

    fun add(elem: ENTRY) {
        mData!!.add(elem)
        notifyDataSetChanged()
    }

    /**
     * With clear set and a null list, the list is emptied and a notify is sent.
     */
    fun addAll(entries: List<ENTRY>?, clear: Boolean) {
        if (clear) {
            mData!!.clear()
            notifyDataSetChanged()
        }
        addAll(entries)
    }

    /**
     * A null list is ignored without notifying, while an empty list still triggers a notify.
     */
    fun addAll(elem: List<ENTRY>?) {
        if (elem == null) {
            return
        }
        mData!!.addAll(elem)
        notifyDataSetChanged()
    }

    operator fun set(oldElem: ENTRY, newElem: ENTRY) {
        set(mData!!.indexOf(oldElem), newElem)
    }

    operator fun set(index: Int, elem: ENTRY) {
        mData!![index] = elem
        notifyDataSetChanged()
    }

    fun setData(data: MutableList<ENTRY>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun remove(elem: ENTRY) {
        mData!!.remove(elem)
        notifyDataSetChanged()
    }

    fun remove(index: Int) {
        mData!!.removeAt(index)
        notifyDataSetChanged()
    }

    fun replaceAll(elem: List<ENTRY>?) {
        if (elem == null) {
            return
        }
        mData!!.clear()
        mData!!.addAll(elem)
        notifyDataSetChanged()
    }

    fun contains(elem: ENTRY): Boolean {
        return mData!!.contains(elem)
    }

    fun clear() {
        mData!!.clear()
        notifyDataSetChanged()
    }

    fun size(): Int {
        return mData!!.size
    }

    /**
     * On an empty list the index is -1, which isEnabled rejects, so null comes back.
     */
    fun getLastItem(): ENTRY? {
        val index = mData!!.size - 1
        return if (isEnabled(index)) {
            getItem(index)
        } else null
    }

    fun getFirstItem(): ENTRY? {
        return if (isEnabled(0)) {
            getItem(0)
        } else null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val helper: BaseViewHolder?

        if (convertView == null) {
            // A new row stores its holder in the item view's tag, so later recycled convertViews
            // can fetch it instead of inflating again.
            helper = BaseViewHolder.get(context, parent, mLayoutResId)
            helper.itemView.tag = helper
        } else {
            helper = convertView.tag as BaseViewHolder
        }

        val item = getItem(position)
        // convert runs only for in-range positions; otherwise the row is returned as it was last
        // bound.
        if (item != null) {
            convert(helper, item, position)
        }
        return helper.itemView
    }

    abstract fun convert(helper: BaseViewHolder, item: ENTRY, position: Int)
}
