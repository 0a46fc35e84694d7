/*
 * Hook that receives a CalendarView's touch events, as OnCellClickListener does.
 */
package com.tellario.calendarview;

import android.view.MotionEvent;

public interface OnCellTouchListener {
    boolean onTouchEvent(CalendarView calendarView, MotionEvent event);
}
