package com.tellario.android.adapter.mine

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.tellario.android.ui.widget.personal.BillPagerView
import com.tellario.calendarview.YearCalendar

/**
 * One page per month of the bill screen: page p is the month p months after 1970.01, the same
 * count as DateUtils.calculateMonthIndex. Each page shows that month's bill (BillPagerView).
 */
class PersonalBillAdapter : PagerAdapter() {

    /**
     * Month cursor over the pages; the screen reads it for the month label.
     */
    val yearCalendar = YearCalendar(0)

    override fun getCount(): Int = yearCalendar.count

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = BillPagerView(container.context)
        if (yearCalendar.moveToPosition(position)) {
            page.setCalendar(yearCalendar)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
