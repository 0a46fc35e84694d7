/*
 * Each SearchItem's keyword goes straight into the row's root view. The layout passed in must
 * therefore have a TextView as its root, or the cast in convert throws.
 */
package com.selritra.color.ui.activity.material

import android.content.Context
import android.widget.TextView
import com.selritra.color.component.SearchItem
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter

/**
 * 热门搜索词：每格一个词，格子本身是文字
 */
class HotWordAdapter(items: MutableList<SearchItem>, context: Context, layoutResId: Int) :
    QuickAdapter<SearchItem>(context, items, layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SearchItem, position: Int) {
        (helper.itemView as TextView).text = item.keyword
    }
}
