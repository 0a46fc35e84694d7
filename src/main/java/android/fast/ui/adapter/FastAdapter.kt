/*
 * MultiType adapter over a caller-supplied mutable list. Every edit changes that list first, then
 * sends the matching fine-grained RecyclerView notification. Index-based calls ignore out-of-range
 * positions and return null or false, and lookups by item use equals, so they act only on the
 * first match.
 */
package android.fast.ui.adapter

import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types

open class FastAdapter @JvmOverloads constructor(
    private val dataset: MutableList<Any> = ArrayList(), initialCapacity: Int = 0,
    types: Types = MutableTypes(
        initialCapacity
    )
) : MultiTypeAdapter(dataset, initialCapacity, types), Iterable<Any> {

    fun getCount(): Int {
        return items.count()
    }

    open fun <T> getItem(position: Int): T? {
        if (position >= 0 && position < dataset.size) {
            return dataset[position] as T?
        } else {
            return null
        }
    }

    fun clear() {
        val size = dataset.size
        dataset.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun setItems(sources: Collection<Any>?) {
        val size = dataset.size
        dataset.clear()
        sources?.let {
            dataset.addAll(it)
        }
        // Positions present both before and after are reported as changed, then the size
        // difference is reported at the tail. For example, 5 old and 3 new items give changed 0..2
        // and removed 3..4, and a null source leaves the list empty.
        notifyItemRangeChanged(0, minOf(size, dataset.size))
        if (size > dataset.size) {
            notifyItemRangeRemoved(dataset.size, size - dataset.size)
        } else if (dataset.size > size) {
            notifyItemRangeInserted(size, dataset.size - size)
        }
    }

    fun addItems(sources: Collection<Any>?) {
        if (sources == null) return
        val size = dataset.size
        dataset.addAll(sources)
        // The inserted range starts at the old size; 4 items plus 2 gives positions 4 and 5.
        notifyItemRangeInserted(size, sources.size)
    }

    fun appendItems(cleanable: Boolean, sources: Collection<Any>?) {
        // When cleanable is true the list is replaced through setItems; otherwise the sources are
        // appended.
        if (cleanable) {
            setItems(sources)
        } else {
            addItems(sources)
        }
    }

    fun removeAt(position: Int): Any? {
        if (position >= 0 && position < dataset.size) {
            val item = dataset.removeAt(position)
            notifyItemRemoved(position)
            return item
        }
        return null
    }

    fun remove(item: Any): Boolean {
        // A missing item gives -1, which fails the range check and returns false.
        val position = dataset.indexOf(item)
        if (position >= 0 && position < dataset.size) {
            dataset.removeAt(position)
            notifyItemRemoved(position)
            return true
        }
        return false
    }

    fun setItemAt(index: Int, item: Any): Any? {
        if (index >= 0 && index < dataset.size) {
            val oldItem = dataset.set(index, item)
            notifyItemChanged(index)
            return oldItem
        }
        return null
    }

    fun setItem(item: Any): Boolean {
        // The first element equal to item is overwritten by item itself, and only that row is
        // redrawn.
        val index = dataset.indexOf(item)
        if (index >= 0 && index < dataset.size) {
            dataset[index] = item
            notifyItemChanged(index)
            return true
        }
        return false
    }

    override fun iterator(): Iterator<Any> {
        return dataset.iterator()
    }


}
