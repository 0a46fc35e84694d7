/*
 * Keeps a StatefulLayout in step with one RecyclerView adapter. An AdapterDataObserver is
 * registered on the bound adapter, and on each change, insert or remove notification,
 * checkStateful shows EMPTY or SUCCESS by item count. Binding a new adapter, or calling unbind,
 * first unregisters the observer from the previous one.
 */
package android.fast.ui.stateful

import androidx.recyclerview.widget.RecyclerView

class StatefulHelper(val stateful: StatefulLayout) {
    private var bindAdapter: RecyclerView.Adapter<*>? = null
    /**
     * onChanged and item range insert/remove notifications trigger a state check.
     */
    private val bindDataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                checkStateful()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                checkStateful()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                checkStateful()
            }
        }

    @JvmOverloads
    fun bindTo(recyclerView: RecyclerView, checkFirst: Boolean = false) {
        bindTo(recyclerView.adapter, checkFirst)
    }

    @JvmOverloads
    fun bindTo(adapter: RecyclerView.Adapter<*>?, checkFirst: Boolean = false) {
        if (null != bindAdapter) {
            bindAdapter!!.unregisterAdapterDataObserver(bindDataObserver)
        }
        bindAdapter = adapter
        if (null != bindAdapter) {
            bindAdapter!!.registerAdapterDataObserver(bindDataObserver)
            // Without checkFirst the layout is left as it is until the adapter's first
            // notification.
            if (checkFirst) {
                checkStateful()
            }
        }
    }

    fun unbind() {
        if (null != bindAdapter) {
            bindAdapter!!.unregisterAdapterDataObserver(bindDataObserver)
        }
        bindAdapter = null
    }

    fun checkStateful() {
        // No bound adapter counts as zero items. E.g. 0 items gives EMPTY and 3 gives SUCCESS.
        val itemCount = bindAdapter?.itemCount ?: 0
        if (itemCount <= 0) {
            stateful.showStateful(Stateful.EMPTY)
        } else {
            stateful.showStateful(Stateful.SUCCESS)
        }
    }
}
