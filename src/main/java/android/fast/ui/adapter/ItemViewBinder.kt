package android.fast.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.LayoutRes

/**
 * A binder whose rows are inflated from itemViewLayoutId into a [ViewHolder]; a subclass gives the
 * layout and binds each item.
 */
abstract class ItemViewBinder<T : Any> : BaseViewBinder<T, ViewHolder>() {

    @get:LayoutRes
    abstract val itemViewLayoutId: Int

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder.from(parent, itemViewLayoutId)
    }
}
