/*
 * Callback reporting which cell became picked in a CalendarLayout.
 */
package com.tellario.calendarview;

public interface OnCellPickChangedListener {

    void onCellPickChanged(CalendarLayout view, Cell pickCell);
}
