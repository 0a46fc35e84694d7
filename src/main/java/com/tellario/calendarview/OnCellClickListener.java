/*
 * Turns raw touches on a CalendarView into cell clicks. The first touch binds this listener to
 * that view and builds a gesture detector that reports back to this object. A single tap then
 * looks up the cell under the finger and its layout position before calling onCellClick. The
 * listener stays bound to the first CalendarView it receives.
 */
package com.tellario.calendarview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

public abstract class OnCellClickListener implements OnCellTouchListener, GestureDetector.OnGestureListener {

    private GestureDetectorCompat mGestureDetector;
    private CalendarView mCalendarView;

    @Override
    public boolean onTouchEvent(CalendarView calendarView, MotionEvent event) {
        if (mCalendarView == null) {
            mCalendarView = calendarView;
            mGestureDetector = new GestureDetectorCompat(mCalendarView.getContext(), this);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    public abstract void onCellClick(CalendarView calendarView, Cell cell, int position);

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event keeps the detector receiving the rest of the gesture, so
        // onSingleTapUp can fire.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Cell cell = getChildCellUnder(e);
        if (cell == null) return false;

        int position = mCalendarView.getCellLayoutPosition(cell);
        // A cell without a layout position gets no callback, yet the tap is still reported as
        // handled.
        if (position != CalendarView.NO_POSITION) {
            onCellClick(mCalendarView, cell, position);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private Cell getChildCellUnder(MotionEvent ev) {
        return mCalendarView.findChildCellUnder(ev.getX(), ev.getY());
    }
}
