/*
 * Lists the signed-in user's diaries as a two-column grid of images, all fetched by the refresh
 * request. AbsListFragment drives loading through requestParams and DiaryListViewModel. This class
 * supplies only the request, the cell binding and the click. Tapping a cell opens
 * DiaryDetailActivity with the whole loaded list and the tapped position.
 */
package com.selritra.color.ui.fragment.diary

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lannovo.girldiary.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.selritra.color.extension.format
import com.selritra.color.ui.activity.diary.DiaryDetailActivity
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.DiaryListViewModel
import com.tellario.android.account.AccountManager
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.SimpleDiary

/**
 * 全部日记：当前用户到今天为止的日记，一次加载
 */
class DiaryListFragment : AbsListFragment<SimpleDiary, DataExt>() {

    override val viewModel by viewModels<DiaryListViewModel>()

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 2) }

    override val itemLayoutId: Int = R.layout.item_diary_list

    /**
     * The end date is today's date in yyyyMMdd form, computed on each call. A refresh after
     * midnight therefore includes the new day.
     */
    override fun requestParams(): MutableMap<String, Any> = mutableMapOf(
        "cmd" to "Secret.getDiaryListWithCountByOwnerV2",
        "userId" to AccountManager.getUserId(),
        "startDate" to "19700101",
        "endDate" to System.currentTimeMillis().format("yyyyMMdd")
    )

    override fun onBindViewHolder(holder: ViewHolder, item: SimpleDiary, position: Int) {
        // Only the image is bound; the cell layout's other views keep whatever the layout defines.
        holder.getView<ImageView>(R.id.view_img).setImageSign(item.renderImageSign)
    }

    override fun onItemClick(view: View, item: SimpleDiary, position: Int) {
        // The whole list is passed, not just the item, so the detail page can move between diaries
        // starting at this position.
        DiaryDetailActivity.launch(requireContext(), listData, position)
    }

    /**
     * The whole list comes with the refresh.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
