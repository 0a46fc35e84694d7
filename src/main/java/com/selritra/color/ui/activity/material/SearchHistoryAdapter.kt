/*
 * Each SearchItem's keyword goes into the tv_history view of its row. The layout given to the
 * constructor must contain a view with that id.
 */
package com.selritra.color.ui.activity.material

import android.content.Context
import com.lannovo.girldiary.R
import com.selritra.color.component.SearchItem
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter

/**
 * 搜索历史：每行一个关键词
 */
class SearchHistoryAdapter(items: MutableList<SearchItem>, context: Context, layoutResId: Int) :
    QuickAdapter<SearchItem>(context, items, layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SearchItem, position: Int) {
        helper.setText(R.id.tv_history, item.keyword)
    }
}
