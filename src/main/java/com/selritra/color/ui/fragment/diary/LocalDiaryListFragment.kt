/*
 * Lists the diaries held in the local database as a vertical list, showing day, month and year,
 * weekday and text. Refresh skips the request map: it clears the view model's list and calls
 * requestAll, which is why requestParams is empty. Load more always ends with no more data.
 * Tapping a row opens DiaryDetailActivity with the loaded list and the row's position.
 */
package com.selritra.color.ui.fragment.diary

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lannovo.girldiary.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.selritra.color.ui.activity.diary.DiaryDetailActivity
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.LocalDiaryListViewModel
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.DateUtils
import java.util.Calendar

/**
 * 离线日记：本机数据库里尚未同步的日记
 */
class LocalDiaryListFragment : AbsListFragment<DiaryResponse, DataExt>() {

    override val viewModel by viewModels<LocalDiaryListViewModel>()

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { LinearLayoutManager(context) }

    override val itemLayoutId: Int = R.layout.layout_all_diary_item

    override fun requestParams(): MutableMap<String, Any> = mutableMapOf()

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.listData.clear()
        viewModel.requestAll()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryResponse, position: Int) {
        // A missing time (zero or below) is first filled from the diary's show date, so the
        // calendar below is not built from a zero time.
        if (item.mTime <= 0) {
            item.initDiaryTimeByShowDate()
        }
        val calendar = Calendar.getInstance()
        // mTime goes through s2millis before it becomes the calendar's time.
        calendar.timeInMillis = DateUtils.s2millis(item.mTime)
        holder.setText(R.id.diary_date, calendar.get(Calendar.DATE).toString())
        // Calendar.MONTH counts from zero, hence the +1. A MONTH value of 2 with year Y shows as
        // "03.Y".
        holder.setText(R.id.diary_month, String.format("%02d.%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)))
        holder.setText(R.id.diary_week, DateUtils.getWeek(calendar.time))
        // Only text blocks with non-blank text are kept, joined one per line. When none remain, or
        // contentJson or datas is null, the text is null or empty and the content_none string is
        // shown instead.
        val text = item.contentJson?.datas?.filter { it.isText && !it.text.isNullOrBlank() }?.joinToString("\n") { it.text!! }
        holder.setText(R.id.diary_text, if (TextUtils.isEmpty(text)) getString(R.string.content_none) else text)
        // The image area and the delete control are hidden on every row of this list.
        holder.getView<View>(R.id.diary_image_layout).visibility = View.GONE
        holder.getView<View>(R.id.ll_deleter).visibility = View.GONE
    }

    override fun onItemClick(view: View, item: DiaryResponse, position: Int) {
        DiaryDetailActivity.launch(requireContext(), listData, position)
    }
}
