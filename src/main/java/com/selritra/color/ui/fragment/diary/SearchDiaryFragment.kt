/*
 * Shows diary search results for the current user as a two-column grid of images. The view model
 * is scoped to the activity, so the keyword the page's search box puts in keywordLiveData is read
 * here each time requestParams builds a request. Tapping a cell opens DiaryDetailActivity with the
 * results and the tapped position.
 */
package com.selritra.color.ui.fragment.diary

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.diary.DiaryDetailActivity
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.SearchDiaryViewModel
import com.tellario.android.account.AccountManager
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.SimpleDiary

/**
 * 搜索日记的结果：搜索由页面的搜索框发起（共用页面的 SearchDiaryViewModel）
 */
class SearchDiaryFragment : AbsListFragment<SimpleDiary, DataExt>() {

    /**
     * activityViewModels makes this the same instance the page's search box uses, not a copy owned
     * by the fragment.
     */
    override val viewModel by activityViewModels<SearchDiaryViewModel>()

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 2) }

    override val itemLayoutId: Int = R.layout.item_diary_list

    /**
     * keywordLiveData may hold null. It is then sent as an empty word, because the map takes only
     * non-null values.
     */
    override fun requestParams(): MutableMap<String, Any> = mutableMapOf(
        "cmd" to "Secret.searchDiary",
        "ownerUserId" to AccountManager.getUserId(),
        "word" to (viewModel.keywordLiveData.value ?: "")
    )

    /**
     * Nothing to load before a keyword is searched.
     */
    override fun onLazyVisible() {
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SimpleDiary, position: Int) {
        // Only the image is bound in each cell.
        holder.getView<ImageView>(R.id.view_img).setImageSign(item.renderImageSign)
    }

    override fun onItemClick(view: View, item: SimpleDiary, position: Int) {
        DiaryDetailActivity.launch(requireContext(), listData, position)
    }
}
