/*
 * SmartRefreshLayout with three Boolean properties that read the layout's own switch fields and
 * write through its setEnable methods, so Kotlin callers can use assignment.
 */
package com.tellario.android.ui.widget.ptrrefresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Pull-to-refresh / load-more layout of the list screens, whose switches read and write as
 * properties (isEnableRefresh = true, ...).
 */
class MasterTwinklingRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    var isEnableRefresh: Boolean
        get() = mEnableRefresh
        @JvmName("setEnableRefreshValue") set(value) { setEnableRefresh(value) }

    var isEnableLoadMore: Boolean
        get() = mEnableLoadMore
        @JvmName("setEnableLoadMoreValue") set(value) { setEnableLoadMore(value) }

    var isEnableOverScrollBounce: Boolean
        get() = mEnableOverScrollBounce
        @JvmName("setEnableOverScrollBounceValue") set(value) { setEnableOverScrollBounce(value) }
}
