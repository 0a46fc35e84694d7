/*
 * Base item delegate that keeps one selected position and an optional click listener.
 * selectPosition refreshes the old and new rows through the owning adapter, and isSelected
 * compares a holder's absolute adapter position with that position.
 */
package android.fast.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate

abstract class BaseViewBinder<T : Any, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>() {
    var clickListener: OnItemClickListener<T>? = null
        private set

    /**
     * 获取选中id
     */
    var selectedPosition = 0
        private set

    fun selectPosition(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition == position) {
            return
        }
        selectedPosition = position
        // Both rows are redrawn so the old one drops its selected look. A position outside the
        // item range, such as -1, is still stored but not notified; with 4 items, changing from 2
        // to 5 notifies only row 2.
        if (oldPosition >= 0 && oldPosition < adapterItems.size) {
            adapter.notifyItemChanged(oldPosition)
        }
        if (position >= 0 && position < adapterItems.size) {
            adapter.notifyItemChanged(position)
        }
    }


    /**
     * 是否选中当前viewHolder对于的位置
     */
    fun isSelected(holder: ViewHolder): Boolean {
        return holder.absoluteAdapterPosition == selectedPosition
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        clickListener = listener
    }

    /**
     * 点击事件的回调接口
     *
     * @param <T> 数据类型
    </T> */
    interface OnItemClickListener<T : Any> {
        /**
         * 默认点击
         *
         * @param item   数据
         * @param which  位置
         */
        fun onItemClick(item: T, which: Int)
    }
}
