/*
 * Tap handler for calendar views that makes the touched cell the view's picked cell, which
 * DiaryCellAdapter reads to show the selected state.
 */
package com.tellario.android.adapter.calendar;

import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.Cell;
import com.tellario.calendarview.OnCellClickListener;

public class SimpleCellClickListener extends OnCellClickListener {
    @Override
    public void onCellClick(CalendarView calendar, Cell cell, int position) {
        calendar.setPickCell(cell);
    }
}
