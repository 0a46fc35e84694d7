/*
 * Callback for a CalendarLayout month change, passing the month and an expand value.
 */
package com.tellario.calendarview;

import java.util.Calendar;

public interface OnMonthChangedListener {
    void onMonthChanged(CalendarLayout view, Calendar month, int expand);
}
