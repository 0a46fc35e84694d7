/*
 * Sits in ViewPager's own package so it can call the package-level infoForPosition and read
 * LayoutParams.position, which code outside that package cannot reach.
 */
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.tellario.calendarview.LayoutAdapter

open class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Works on the pager passed in, not on this one. A stored View is returned as is and a
     * ViewHolder gives its itemView. Any other object, or a position with no page held, gives
     * null.
     */
    fun getViewForPosition(pager: ViewPager, position: Int): View? {
        val item = pager.infoForPosition(position)
        if (item == null) {
            return null
        } else {
            val any = item.`object`
            if (any is View) {
                return any
            } else if (any is LayoutAdapter.ViewHolder) {
                return any.itemView
            } else {
                return null
            }
        }
    }

    fun getPositionForLayoutParams(layoutParams: ViewPager.LayoutParams): Int {
        return layoutParams.position
    }
}
