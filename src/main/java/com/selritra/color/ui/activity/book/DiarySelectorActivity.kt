/*
 * Lets the user pick diaries to print from the owner's diary list, and returns the picks to the
 * caller. The list is loaded page by page and shown in groups under sticky headers. A caller
 * starts the screen with launch, which can seed the selection, and reads the result with
 * getSelectorResult; both use the "extra_data" key. Loaded diaries go into a
 * PrinterDiaryCollection, and each of its groups becomes one GroupAdapter row: a GridView backed
 * by ItemAdapter. The selection lives in one SelectedDiaryCollection, shared by the checkboxes,
 * the header clicks and the preview screen, and every change to it rebinds all rows, invalidates
 * the headers and refreshes the count text.
 */
package com.selritra.color.ui.activity.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.api.Api
import com.tellario.android.model.book.PrinterDiary
import com.tellario.android.ui.widget.book.CheckedView
import com.tellario.android.ui.widget.book.RecyclerHeadersTouchListener
import com.tellario.android.ui.widget.fresco.RenderDiaryDraweeView
import com.tellario.android.ui.widget.stickyrecycler.StickyRecyclerHeadersAdapter
import com.tellario.android.ui.widget.stickyrecycler.StickyRecyclerHeadersDecoration
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiarySelectorBinding
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.book.PrinterDiaryCollection
import com.selritra.color.ui.book.SelectedDiaryCollection
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DiarySelectorActivity : BaseActivity() {

    companion object {

        /**
         * Page size for each request; a response with fewer diaries than this is treated as the
         * last page and turns load-more off.
         */
        private val LIMIT = 40

        /**
         * Request code used by launch; a caller matches it in its own onActivityResult before
         * calling getSelectorResult.
         */
        val REQUEST_CODE = 1022

        /**
         * When diaries is non-null it becomes the initial selection through the extra. When source
         * is given, the screen scales up from that view's bounds (origin 0,0 with the view's width
         * and height); otherwise it opens with the default transition.
         */
        fun launch(activity: Activity, diaries: ArrayList<PrinterDiary>?, source: View?) {
            Bundle().apply {
                if (diaries != null) {
                    putParcelableArrayList("extra_data", diaries)
                }
            }.also { bundle ->
                val intent = Intent(activity, DiarySelectorActivity::class.java)
                    .apply { putExtras(bundle) }
                if (source == null) {
                    activity.startActivityForResult(intent, REQUEST_CODE)
                    return
                }
                val activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                    source, 0, 0, source.width, source.height
                )
                ActivityCompat.startActivityForResult(
                    activity, intent, REQUEST_CODE, activityOptionsCompat.toBundle()
                )
            }
        }

        /**
         * requestCode and resultCode are not checked, so any intent carrying the "extra_data" list
         * yields it; a null intent yields null.
         */
        fun getSelectorResult(requestCode: Int, resultCode: Int, data: Intent?): List<PrinterDiary>? {
            return data?.getParcelableArrayListExtra("extra_data")
        }
    }

    /**
     * Inflated lazily on first use, which is the setContentView call in onCreate, so the views
     * exist before initViews runs.
     */
    private val binding by lazy { FragmentDiarySelectorBinding.inflate(layoutInflater) }
    private val refreshLayout: SmartRefreshLayout by lazy { binding.refreshContainer.refreshLayout }
    private val recyclerView: RecyclerView by lazy { binding.refreshContainer.recyclerView }

    /**
     * Offset of the next page to request: reset to 0 on refresh and advanced by the number of
     * diaries each successful response carries.
     */
    private var mOffset = 0
    private var mGroupAdapter: GroupAdapter? = null
    private var mHeadersDecoration: StickyRecyclerHeadersDecoration? = null

    /**
     * Saved and restored through its own onCreate and onSaveInstanceState calls, so the selection
     * survives recreation.
     */
    private val mSelectedDiaryCollection = SelectedDiaryCollection()
    private val mPrinterDiaryCollection = PrinterDiaryCollection()

    /**
     * The JVM getter is renamed because a property named titleBar would otherwise compile to a
     * getTitleBar method that clashes with the override below.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar = binding.titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The default selection from the launch extra applies to a fresh start only; a recreated
        // screen keeps its saved one. The extra is null when launch was called without diaries.
        mSelectedDiaryCollection.onCreate(savedInstanceState)
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<PrinterDiary>("extra_data")
        if (savedInstanceState == null) {
            mSelectedDiaryCollection.setDefaultSelection(parcelableArrayListExtra)
        }

        initViews()
    }

    private fun initViews() {
        // init titleBar
        titleBar.setTitle(R.string.select_diary)

        // init smartRefreshLayout
        refreshLayout.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableOverScrollBounce(false)
            setEnableAutoLoadMore(true)
            // A refresh turns load-more back on, since an earlier short page may have disabled it,
            // and then reloads from offset 0.
            setOnRefreshListener {
                setEnableLoadMore(true)
                loadData(false)
            }
            setOnLoadMoreListener { loadData(true) }
        }

        // init recyclerView
        recyclerView.run {
            // Each row of the list is a whole group of diaries, stacked vertically.
            layoutManager = LinearLayoutManager(context)

            mGroupAdapter = GroupAdapter()
            // The decoration takes its header ids and views from the same adapter, and the touch
            // listener sends header taps to the adapter's onHeaderClick.
            mHeadersDecoration = StickyRecyclerHeadersDecoration(mGroupAdapter!!)

            adapter = mGroupAdapter

            val headersTouchListener = RecyclerHeadersTouchListener(this, mHeadersDecoration!!)
            headersTouchListener.setOnHeaderClickListener(mGroupAdapter!!)

            addItemDecoration(mHeadersDecoration!!)
            addOnItemTouchListener(headersTouchListener)
        }

        // init bottom
        refreshSelectNumber()
        binding.actionFinish.setOnClickListener { onActionFinish() }

        // autoRefresh fires the refresh listener, so the first page is loaded through the same
        // path as a pull-to-refresh.
        refreshLayout.autoRefresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSelectedDiaryCollection.onSaveInstanceState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // result of the selector preview screen
        if (requestCode == SelectorPreviewActivity.REQUEST_CODE && data != null) {
            val parcelableArrayListExtra = data.getParcelableArrayListExtra<PrinterDiary>("extra_data")
            // 或改变了选中日记
            mSelectedDiaryCollection.overwrite(parcelableArrayListExtra)
            mGroupAdapter!!.notifyDataSetChanged()
            mHeadersDecoration!!.invalidateHeaders()

            // refresh select number
            refreshSelectNumber()

            // 直接完成
            if (resultCode == Activity.RESULT_OK) {
                onActionFinish()
            }
        }
    }

    /**
     * Returns the current selection under the same key that launch and getSelectorResult use.
     */
    private fun onActionFinish() {
        val intent = Intent().apply {
            putParcelableArrayListExtra("extra_data", mSelectedDiaryCollection.asList())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun refreshSelectNumber() {
        val text = getString(R.string.select_diary_number, mSelectedDiaryCollection.count())
        binding.selectNumber.text = text
    }

    private fun loadData(loadMore: Boolean) {
        // A refresh starts again at 0, and load-more continues from the running offset. For
        // example, after two full pages of 40, the next load-more asks for offset 80.
        mOffset = if (loadMore) mOffset else 0
        Http.api<Data<DataList<PrinterDiary>>> {
            params {
                put("cmd", "Diary.getListByOwnerForPrint")
                put("ownerUserId", AccountManager.userId)
                put("limit", LIMIT)
                put("offset", mOffset)
            }
            onSuccess { data ->
                data.res?.datas.also {
                    mPrinterDiaryCollection.putAll(it)
                    val size = it?.size ?: 0
                    refreshLayout.setEnableLoadMore(size >= LIMIT)
                    mOffset += size
                    mGroupAdapter!!.notifyDataSetChanged()
                }

                // Only the indicator that started this request is finished; otherwise the refresh
                // or load-more spinner would keep showing.
                if (loadMore) {
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishRefresh()
                }
            }
            // On failure the offset and the loaded data stay unchanged, so the next load-more asks
            // for the same offset again.
            onError { error ->
                Logs.e(error)
                ToastUtils.shortToast(context, R.string.load_data_fail)
                mGroupAdapter!!.notifyDataSetChanged()

                if (loadMore) {
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishRefresh()
                }
            }
        }
    }

    /**
     * Grid adapter for one group's diaries; the group list is copied into a mutable list for the
     * base adapter.
     */
    private inner class ItemAdapter(context: Context, data: List<PrinterDiary>?, vararg args: Any) :
        QuickAdapter<PrinterDiary>(context, data?.toMutableList(), R.layout.item_diary_selector_grid_item, *args) {

        /**
         * Each cell is a third of the screen width, and the image is requested square at that
         * size.
         */
        private val mSize = Apps.screenWidth / 3

        override fun convert(helper: BaseViewHolder, item: PrinterDiary, position: Int) {
            // image
            val image: RenderDiaryDraweeView = helper.getView(R.id.image)
            image.setRenderURI(Api.img(item.renderImageSign).size(mSize, mSize).build(), mSize, mSize)

            // checkBox
            val checkbox: CheckedView = helper.getView(R.id.checkbox)
            // The checkbox shows the number the shared selection reports for this diary, so cells
            // read the selection again on every rebind.
            checkbox.setCheckedNumber(mSelectedDiaryCollection.checkedNumOf(item))
            checkbox.setOnClickListener(makeCheckedListener(item))
        }

        private fun makeCheckedListener(item: PrinterDiary): View.OnClickListener {
            return View.OnClickListener { view ->
                if ((view as CheckedView).isChecked) {
                    mSelectedDiaryCollection.remove(item)
                } else {
                    mSelectedDiaryCollection.add(item)
                }
                mGroupAdapter!!.notifyDataSetChanged()
                mHeadersDecoration!!.invalidateHeaders()

                refreshSelectNumber()
            }
        }
    }

    /**
     * Outer adapter with one row per loaded group. It also supplies the sticky headers and handles
     * taps on them.
     */
    private inner class GroupAdapter : RecyclerView.Adapter<BaseViewHolder>(),
        StickyRecyclerHeadersAdapter<BaseViewHolder>, RecyclerHeadersTouchListener.OnHeaderClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.item_diary_selector_grid)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val list = mPrinterDiaryCollection.getList(position)
            val gridView: GridView = holder.getView(R.id.grid_view)
            // A recycled row keeps its ItemAdapter and only has its data list replaced.
            if (gridView.adapter == null) {
                gridView.adapter = ItemAdapter(holder.itemView.context, list)
            } else {
                (gridView.adapter as ItemAdapter).mData = list?.toMutableList()
            }

            // The listener is rebuilt on each bind so that it captures this row's group list.
            gridView.onItemClickListener = makeItemClickListener(list)
        }

        private fun makeItemClickListener(sectionDiaries: List<PrinterDiary>?): AdapterView.OnItemClickListener {
            return AdapterView.OnItemClickListener { _, itemView, position, _ ->
                val values = mPrinterDiaryCollection.getValues()
                // find options
                val indexOf = sectionDiaries?.get(position)
                    .let { values.indexOf(it) }
                    .coerceAtLeast(0)

                SelectorPreviewActivity.launch(
                    this@DiarySelectorActivity, values,
                    mSelectedDiaryCollection.asList(), indexOf, itemView
                )
            }
        }

        /**
         * One row per group, so the count is the number of groups, not of diaries.
         */
        override fun getItemCount(): Int = mPrinterDiaryCollection.size()

        /**
         * Rows whose keys parse to the same Long share one sticky header. A key that fails to
         * parse gets 0, so all such rows share header 0.
         */
        override fun getHeaderId(position: Int): Long {
            val key = mPrinterDiaryCollection.getKey(position)
            return try {
                java.lang.Long.valueOf(key)
            } catch (e: NumberFormatException) {
                0L
            }
        }

        override fun onCreateHeaderViewHolder(parent: ViewGroup): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.item_diary_selector_head)
        }

        override fun onBindHeaderViewHolder(holder: BaseViewHolder, position: Int) {
            // A row without a key gets no header content.
            val key = mPrinterDiaryCollection.getKey(position) ?: return

            // The group key is formatted as a date for the header text, and the same key picks the
            // group list for the select-all check.
            holder.setText(R.id.date, DateUtils.formatShowDate(key, "yyyy年MM月dd日"))
            val list = mPrinterDiaryCollection.getList(key)

            // 是否全选
            val selectAll = mSelectedDiaryCollection.isSelectedAll(list)
            // The label offers to cancel when the whole group is already selected and to select
            // all otherwise.
            holder.setText(R.id.select_all, if (selectAll) R.string.select_all_cancel else R.string.select_all)
        }

        /**
         * Toggles the whole group: if every diary in it is selected, all of them are removed;
         * otherwise the missing ones are added.
         */
        override fun onHeaderClick(header: View, position: Int, headerId: Long) {
            val list = mPrinterDiaryCollection.getList(position)
            if (mSelectedDiaryCollection.isSelectedAll(list)) {
                mSelectedDiaryCollection.removeAll(list)
            } else {
                mSelectedDiaryCollection.addAll(list)
            }
            // All rows are rebound, because selection numbers in other sections can change, and
            // headers are invalidated so the "select all" label updates.
            notifyDataSetChanged()
            mHeadersDecoration!!.invalidateHeaders()
            refreshSelectNumber()

            // Logs a statistics event for each group toggle, whether it selected or cleared the
            // group.
            StatisticsUtils.onEvent(this@DiarySelectorActivity.context, "select_diary_all")
        }
    }
}
