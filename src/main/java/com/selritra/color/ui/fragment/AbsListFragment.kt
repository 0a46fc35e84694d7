/*
 * Base fragment for a pull-to-refresh, paged list whose data lives in a subclass-supplied
 * AbsListViewModel. When the fragment first becomes visible it starts an auto-refresh, which calls
 * onRefresh. Both onRefresh and onLoadMore send requestParams() to viewModel.request. The view
 * model reports results on listLiveData with a type string, and onViewCreated routes each type to
 * an onData* handler. Those handlers only notify the adapter, toggle the empty view or show a
 * toast; they never change the list themselves.
 */
package com.selritra.color.ui.fragment

import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.extension.gone
import com.tellario.android.extension.visible
import com.tellario.android.model.IdItem
import com.tellario.android.ui.widget.ptrrefresh.EmptyView
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener
import com.tellario.android.utils.Logs
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentAbsListBinding
import com.selritra.color.ui.adapter.AbsListAdapter
import com.selritra.color.ui.adapter.ListAdapter
import com.selritra.color.viewmodel.AbsListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class AbsListFragment<ENTRY : IdItem, EXTRA : DataExt> : LazyFragment(), OnRefreshLoadMoreListener {

    override val binding: FragmentAbsListBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentAbsListBinding.inflate(layoutInflater)
    }

    /**
     * Read from the view model on every access, so the handlers and the adapter see the view
     * model's list, not a copy held by the fragment.
     */
    protected val listData: MutableList<ENTRY>
        get() = viewModel.listData

    /**
     * Built on first access, which needs viewModel and itemLayoutId to be ready; each row is bound
     * through onBindViewHolder.
     */
    val adapter: AbsListAdapter<ENTRY> by lazy {
        ListAdapter(listData, itemLayoutId = itemLayoutId) { holder, item, idx ->
            onBindViewHolder(holder, item, idx)
        }
    }

    val refreshLayout: SmartRefreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        binding.refreshContainer.refreshLayout
    }
    protected val recyclerView: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        binding.refreshContainer.recyclerView
    }
    val emptyView: EmptyView by lazy(LazyThreadSafetyMode.NONE) {
        binding.refreshContainer.emptyView
    }

    /**
     * Gives the paging cursor from the adapter's last item, e.g. last id "42" gives "<42"; an
     * empty list or an empty or null id gives "".
     */
    protected open fun getIdCompare(): String {
        return if (adapter.lastItem()?.id.isNullOrEmpty()) "" else "<" + adapter.lastItem()?.id
    }

    protected open fun getDefaultEmptyText(): String {
        return getString(R.string.no_data_prompt)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener must be set before onLazyVisible calls autoRefresh, or the refresh would
        // never reach onRefresh.
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        itemDecoration?.let {
            recyclerView.addItemDecoration(it)
        }
        if (itemClickable) {
            recyclerView.addOnItemTouchListener(object :
                RecyclerViewItemClickListener(requireContext(), recyclerView) {
                override fun onItemClick(view: View, position: Int) {
                    // A touch on a position with no item is ignored.
                    val item = adapter.getItem(position) ?: return
                    this@AbsListFragment.onItemClick(view, item, position)
                }
            })
        }

        viewModel.listLiveData.observe(viewLifecycleOwner, Observer {
            // "update" and "delete" read list[0], so those events must carry at least one entry;
            // unknown types are ignored.
            when (it.type) {
                "refresh" -> onDataRefresh(it.list, it.errMsg)
                "load_more" -> onDataLoadMore(it.list, it.errMsg)
                "update" -> onDataUpdate(it.list[0], it.position, it.errMsg)
                "delete" -> onDataDelete(it.list[0], it.position, it.errMsg)
                "clear" -> onDataClear()
            }
        })
    }

    override fun onLazyVisible() {
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // idCompare is removed so a refresh always requests the first page, even if
        // requestParams() supplies a cursor.
        viewModel.request(requestParams().apply { remove("idCompare") }, cacheTime, pretreatment = {
            return@request onPretreatment(it)
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.request(requestParams().apply {
            // Only a non-empty cursor is sent; with no last id, the load-more request carries the
            // same params as a refresh.
            if (!getIdCompare().isNullOrEmpty()) {
                put("idCompare", getIdCompare())
            }
        }, cacheTime, requestType = "load_more", pretreatment = {
            return@request onPretreatment(it)
        })
    }

    protected open fun onDataRefresh(list: List<ENTRY>, errMsg: String? = null) {
        // Called before the error check, so the refresh indicator stops on success and on failure.
        refreshLayout.finishRefresh()
        if (TextUtils.isEmpty(errMsg)) {
            adapter.notifyDataSetChanged()
            if (adapter.list.isEmpty()) {
                emptyView.setTextAndAction(getDefaultEmptyText())
            }
        } else {
            // On error the empty view offers a retry that runs autoRefresh again.
            emptyView.setTextAndAction(
                getString(
                    R.string.click_reload_holder, errMsg
                )
            ) {
                refreshLayout.autoRefresh()
            }
        }
        // Visible only for an empty list, so an error text set while items remain stays hidden.
        emptyView.visibility = if (adapter.list.isEmpty()) View.VISIBLE else View.GONE
    }

    protected open fun onDataLoadMore(list: List<ENTRY>, errMsg: String? = null) {
        refreshLayout.finishLoadMore()
        Logs.d("onDataLoadMore. total data size = " + viewModel.listData.size)
        if (TextUtils.isEmpty(errMsg)) {
            // An empty successful page marks the end of paging, which stops further load-more
            // calls.
            if (list.isNullOrEmpty()) {
                refreshLayout.setNoMoreData(true)
            } else {
                // Assumes the new entries are already appended, e.g. itemCount 30 with 10 new
                // entries notifies range 20..29.
                adapter.notifyItemRangeInserted(adapter.itemCount - list.size, list.size)
            }
        } else {
            // errMsg is non-empty in this branch, so the !! does not throw.
            ToastUtils.shortMessage(requireContext(), errMsg!!)
        }
    }

    protected open fun onDataDelete(item: ENTRY, position: Int, errMsg: String? = null) {
        if (errMsg.isNullOrEmpty()) {
            adapter.notifyItemRemoved(position)
        } else {
            ToastUtils.shortMessage(context, errMsg)
        }
        // The empty-view check runs whether or not the delete succeeded.
        if (adapter.list.isEmpty()) {
            emptyView.setTextAndAction(getDefaultEmptyText())
            emptyView.visible()
        } else {
            emptyView.gone()
        }
    }

    protected open fun onDataUpdate(item: ENTRY, position: Int, errMsg: String? = null) {
        if (errMsg.isNullOrEmpty()) {
            // Out-of-range positions are skipped rather than passed to notifyItemChanged.
            if (position in 0 until adapter.list.size) {
                adapter.notifyItemChanged(position)
            }
            return
        }

        ToastUtils.shortMessage(context, errMsg)
    }

    protected open fun onDataClear() {
        adapter.notifyDataSetChanged()
    }

    abstract val viewModel: AbsListViewModel<ENTRY, EXTRA>
    abstract val layoutManager: RecyclerView.LayoutManager
    protected open var itemDecoration: RecyclerView.ItemDecoration? = null
    protected open val itemClickable: Boolean = true
    /**
     * Passed unchanged to every request; the default is 0.
     */
    protected open val cacheTime: Long = 0
    @get:LayoutRes
    abstract val itemLayoutId: Int

    abstract fun requestParams(): MutableMap<String, Any>
    protected open fun onBindViewHolder(holder: ViewHolder, item: ENTRY, position: Int) {

    }
    protected open fun onItemClick(view: View, item: ENTRY, position: Int) {

    }

    /**
     * Supplied as the pretreatment hook for both refresh and load-more requests; the default
     * returns the response unchanged.
     */
    protected open fun onPretreatment(data: Resp<DataList<ENTRY>, EXTRA>): Resp<DataList<ENTRY>, EXTRA> {
        return data
    }
}
