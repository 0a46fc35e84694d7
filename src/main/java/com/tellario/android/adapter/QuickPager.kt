/*
 * Adapts a mutable list to a ViewPager, creating one page per entry through the subclass hooks
 * onCreateViewHolder and onBindViewHolder. PagerAdapter only rebuilds a page when getItemPosition
 * reports POSITION_NONE for it. So each change method first resizes mNotifyCache to the list size,
 * then marks the affected positions, then calls the base notifyDataSetChanged. Each mark is used
 * up once, so a page is recreated a single time per change.
 */
package com.tellario.android.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class QuickPager<ENTRY>(entries: MutableList<ENTRY>? = null) : PagerAdapter() {

    /**
     * The list passed in is used directly, not copied, so changes made to it from outside must be
     * followed by a notify call.
     */
    private val mDatas = entries ?: mutableListOf()
    // Per-position marks; POSITION_NONE makes the page be re-created on the next getItemPosition call
    private var mNotifyCache = IntArray(mDatas.size)

    protected abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    protected abstract fun onBindViewHolder(holder: BaseViewHolder, viewType: Int, item: ENTRY, position: Int)
    override fun getCount(): Int {
        return mDatas.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === (obj as PageObj).view
    }

    /**
     * Example: after remove(1) on four entries, pages with stored positions 1 to 3 each get
     * POSITION_NONE once and are rebuilt, while page 0 falls through to the base result and is
     * kept.
     */
    override fun getItemPosition(obj: Any): Int {
        val position = (obj as PageObj).position
        if (position < mNotifyCache.size && mNotifyCache[position] == POSITION_NONE) {
            mNotifyCache[position] = POSITION_UNCHANGED
            return POSITION_NONE
        }
        return super.getItemPosition(obj)
    }

    fun isEmpty() = mDatas.isEmpty()

    fun getItem(position: Int): ENTRY? {
        if (position >= 0 && position < mDatas.size) {
            return mDatas[position]
        }
        return null
    }

    operator fun set(index: Int, entry: ENTRY) {
        synchronized (this) {
            mDatas[index] = entry
            notifyItemChanged(index)
        }
    }

    fun remove(index: Int) {
        synchronized (this) {
            trimToSize()
            mNotifyCache.fill(POSITION_NONE, index, mNotifyCache.size)
            mDatas.removeAt(index)
            superNotifyDataSetChanged()
        }
    }

    override fun notifyDataSetChanged() {
        trimToSize()
        mNotifyCache.fill(POSITION_NONE, 0, mNotifyCache.size)
        superNotifyDataSetChanged()
    }

    /**
     * copyOf cuts the array or pads it with 0, and 0 is not POSITION_NONE, so newly added slots do
     * not force a rebuild.
     */
    fun trimToSize() {
        val count = count
        if (count != mNotifyCache.size) {
            mNotifyCache = mNotifyCache.copyOf(count)
        }
    }

    fun notifyItemInserted(position: Int) {
        trimToSize()
        if (position >= mNotifyCache.size) {
            notifyDataSetChanged()
            return
        }
        mNotifyCache.fill(POSITION_NONE, position, mNotifyCache.size - 1)
        superNotifyDataSetChanged()
    }

    fun notifyItemRemoved(position: Int) {
        trimToSize()
        if (position >= mNotifyCache.size) {
            return
        }
        mNotifyCache.fill(POSITION_NONE, position, mNotifyCache.size)
        superNotifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        trimToSize()
        // The position must lie in 0 until count, because after trimToSize the cache has exactly
        // count slots and any other index throws.
        mNotifyCache[position] = POSITION_NONE
        superNotifyDataSetChanged()
    }

    protected fun superNotifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    /**
     * The item is bound only when getItem finds it, and the returned PageObj, not the view, is the
     * key that isViewFromObject, getItemPosition and destroyItem receive.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemViewType = getItemViewType(position)
        val holder = onCreateViewHolder(container, itemViewType)
        val item = getItem(position)
        if (item != null) {
            onBindViewHolder(holder, itemViewType, item, position)
        }
        container.addView(holder.itemView)
        return onCreatePageObj(holder.itemView, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView((obj as PageObj).view)
    }

    protected fun onCreatePageObj(view: View, position: Int) = PageObj(position, view)

    protected open fun getItemViewType(position: Int) = 0


    class PageObj (
            var position: Int,
            var view: View
    )
}
