/*
 * Lays out one view holder per adapter position inside a TableLayout, with a RecyclerView.Adapter
 * creating and binding them. Assigning adapter swaps the data observer and runs populate, which
 * adds a holder for each position between startUpdateItems and finishUpdateItems. Holders are
 * taken from a per-view-type pool when one is available, and detached holders are handed to that
 * pool. Most data changes trigger a full populate. A range change while the item count is
 * unchanged only rebinds those positions.
 */
package android.fast.ui.table

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView

/**
 * Table View provide a [TableLayout] with a [RecyclerView.ViewHolder] pooled
 */

class FixedTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TableLayout(context, attrs, defStyleAttr) {

    private var internalAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private val viewHolderPool = SparseArray<Pools.Pool<RecyclerView.ViewHolder>>()
    private val dataObserver = DataObserver()

    /**
     * Item count seen at the last populate, or -1 before any. For example, after populating 5
     * items, onItemRangeChanged(1, 2) with the count still 5 rebinds only positions 1 and 2; if
     * the count is now 6, everything is rebuilt.
     */
    private var expectedAdapterCount = -1

    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = internalAdapter
        set(value) = setInternalAdapter(value)

    @Suppress("UNCHECKED_CAST")
    private fun setInternalAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) {
        // Re-assigning the same adapter is ignored, so the observer is never registered twice.
        if (internalAdapter == adapter) return
        internalAdapter?.unregisterAdapterDataObserver(dataObserver)
        internalAdapter = null
        if (adapter != null) {
            // The cast lets holders of any subtype be passed to bindViewHolder, which needs the
            // invariant holder type.
            internalAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            adapter?.registerAdapterDataObserver(dataObserver)
        }
        // Runs for a null adapter too, in which case no items are added between the start and
        // finish calls.
        populate()
    }

    private fun recycleViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // A pool with room for 16 holders is created lazily for each view type on first use.
        val pool = viewHolderPool.get(viewHolder.itemViewType) ?: Pools.SimplePool<RecyclerView.ViewHolder>(
            16
        ).also { viewHolderPool.append(viewHolder.itemViewType, it) }
        pool.release(viewHolder)
        pool.acquire()
    }

    /**
     * A holder of the same view type is reused from the pool if one is available; otherwise the
     * adapter creates one with this view as parent.
     */
    private fun createViewHolder(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        viewType: Int
    ): RecyclerView.ViewHolder =
        viewHolderPool.get(viewType)?.acquire() ?: adapter.createViewHolder(this, viewType)

    private fun populate() {
        startUpdateItems()
        internalAdapter?.let { adapter ->
            expectedAdapterCount = adapter.itemCount
            for (i in 0 until adapter.itemCount) {
                addItemInLayout(
                    holder = createViewHolder(adapter, adapter.getItemViewType(i)),
                    position = i
                )
            }
        }
        finishUpdateItems()
    }

    private fun populateItemRangeChanged(positionStart: Int, itemCount: Int) {
        val expectedAdapterCount = expectedAdapterCount
        val adapter = internalAdapter
        if (adapter == null || expectedAdapterCount != adapter.itemCount) {
            // Adapter is changed since last populate
            populate()
            return
        }
        for (i in positionStart until positionStart + itemCount) {
            dispatchBindItem(i)
        }
    }

    override fun dispatchAttachToWindow(holder: RecyclerView.ViewHolder) {
        super.dispatchAttachToWindow(holder)
        internalAdapter?.onViewAttachedToWindow(holder) ?: return
    }

    override fun dispatchDetachFromWindow(holder: RecyclerView.ViewHolder) {
        super.dispatchDetachFromWindow(holder)
        internalAdapter?.onViewDetachedFromWindow(holder)
        // The adapter is told about the detach before the holder goes to the pool.
        recycleViewHolder(holder)
    }

    override fun dispatchBindItem(holder: RecyclerView.ViewHolder, position: Int) {
        super.dispatchBindItem(holder, position)
        internalAdapter?.bindViewHolder(holder, position) ?: return
    }

    /**
     * Only range changes take the partial rebind path; full changes, inserts, removals and moves
     * all rebuild every row.
     */
    private inner class DataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            populate()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            populateItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            populate()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            populate()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            populate()
        }
    }
}
