/*
 * An outer calendar layout that caches its measured height and derives scroll values from the
 * calendar view currently shown: the scroll range, the row height and the focused row's offset.
 * Size changes are passed to an optional listener after the superclass handles them.
 */
package com.tellario.android.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.common.OnViewSizeChangedListener;
import com.tellario.calendarview.CalendarLayout;

/**
 * 外层日历
 */

public class SCalendarLayout extends CalendarLayout {

    //缓存高度，用来界面滚动
    private int mHeight;

    private OnViewSizeChangedListener mSizeChangedListener;

    public SCalendarLayout(Context context) {
        super(context);
    }

    public SCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 寻找当前显示的CalendarView
     */
    public DCalendarView findCurrentCalendarView() {
        // A non-null child that is not a DCalendarView would throw ClassCastException here.
        return (DCalendarView) findCalendarViewWithPosition(getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure so that getScrollRange uses the latest height; the value
        // stays 0 until the first measure.
        mHeight = getMeasuredHeight();
    }

    /**
     * 获取上下滚动的范围
     */
    public int getScrollRange() {
        // The range is the height minus one row; for example, a 480px height with 60px rows gives
        // 420.
        return mHeight - getRowItemHeight();
    }

    /**
     * 获取行高
     */
    public int getRowItemHeight() {
        DCalendarView v = findCurrentCalendarView();
        if (v != null) {
            return v.getCellHeight();
        }
        // With no current calendar view, this falls back to one seventh of the width, the width of
        // one weekday column.
        return getWidth() / 7;
    }

    /**
     * 获取选中行的滚动坐标
     */
    public int getFocusRowScrollY() {
        DCalendarView v = findCurrentCalendarView();
        if (v == null) return 0;
        return v.getFocusRowScrollY();
    }

    public void setOnSizeChangedListener(OnViewSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
