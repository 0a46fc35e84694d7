package com.tellario.calendarview;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * you can use the decoration to draw the small point or something for some specific date.
 */
public abstract class CellDecoration {


    public void onDrawAfter(Canvas canvas, RectF cellBounds,
                            Cell cell, CalendarView calendarView) {
    }

    public void onDrawBefore(Canvas canvas, RectF cellBounds,
                             Cell cell, CalendarView calendarView) {
    }
}
