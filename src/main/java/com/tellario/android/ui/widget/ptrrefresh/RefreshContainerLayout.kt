/*
 * A ConstraintLayout that holds a SmartRefreshLayout, a RecyclerView and an EmptyView from one
 * inflated layout, and exposes them to callers. The layout is not inflated while the view is
 * constructed; it is inflated the first time any of the three properties is read.
 */
package com.tellario.android.ui.widget.ptrrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.databinding.LayoutRefreshContainerBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 自带下拉上拉与空数据限制的[RecyclerView]
 */
class RefreshContainerLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Nothing is added to this view until this first runs. It adds the layout's views as children
     * of this view, and reading it only once prevents inflating them twice.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { LayoutRefreshContainerBinding.inflate(LayoutInflater.from(context), this) }
    val refreshLayout: SmartRefreshLayout by lazy { binding.refreshLayout }
    val recyclerView: RecyclerView by lazy { binding.recyclerView }
    val emptyView: EmptyView by lazy { binding.emptyView }
}
