/*
 * A calendar view that draws through a software layer and reports how far down the focused row
 * sits, so an outer layout can scroll to it. Each constructor passes its arguments to the
 * superclass and then calls initView.
 */
package com.tellario.android.ui.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.calendarview.CalendarView;

/**
 * 内部日历
 */

public class DCalendarView extends CalendarView {

    public DCalendarView(Context context) {
        super(context);
        initView();
    }

    public DCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * 获取选中行的滚动坐标
     */
    public int getFocusRowScrollY() {
        int rowScroll = findFocusRowPosition();
        int scrollY = 0;
        for (int i = 0; i < getRowCount(); i++) {
            if (i == rowScroll) {
                return scrollY;
            }
            // Each row before the focused one adds one cell height plus the vertical spacing; for
            // example, focused row 2 with 40px cells and 4px spacing gives 88.
            scrollY += getCellHeight() + getCellStyle().getVerticalSpacing();
        }

        // Reached when the focused row index matches none of the rows from 0 to rowCount-1.
        return 0;
    }

}
