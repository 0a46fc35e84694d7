/*
 * Colors one month's calendar cells by menstrual-cycle status. For each cell, the day's timestamp
 * and the period list go to PeriodV2Utils.getPeriodStatus. The returned name is mapped to a
 * number, and that number picks the color state.
 */
package com.tellario.android.adapter.calendar;

import com.tellario.android.model.personal.PersonalPeriod;
import com.tellario.android.utils.PeriodV2Utils;
import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.Cell;
import com.tellario.calendarview.MonthAdapter;
import com.tellario.calendarview.MonthCalendar;
import com.tellario.calendarview.StateSet;

import java.util.Date;
import java.util.List;

class PeriodCellAdapter extends MonthAdapter<Cell> {

    private final List<PersonalPeriod> mPersonalPeriod;

    PeriodCellAdapter(int year, int month, List<PersonalPeriod> periods) {
        super(year, month);
        mPersonalPeriod = periods;
    }

    @Override
    protected Cell onCreateCell(CalendarView calendar, int position) {
        return new Cell();
    }

    @Override
    protected void onBindCell(CalendarView calendar, Cell cell, MonthCalendar model, int position) {

        Date time = new Date(cell.getTimestamp());

        String periodStatus = PeriodV2Utils.INSTANCE.getPeriodStatus(time, mPersonalPeriod);

        // Any status name not listed below leaves -1, which falls through to the default state.
        int status = -1;
        switch (periodStatus) {
            case "menses":
                status = 0;
                break;
            case "ovulatoryDay":
                status = 1;
                break;
            case "crisis":
                status = 2;
                break;
            case "safePeriod":
                status = 3;
                break;
        }

        switch (status) {
            // Menses uses extra state 0; ovulatory day and crisis share extra state 2; safe period
            // and unknown names use default. For example, "crisis" maps to 2 and then to
            // STATE_EXTRA_2.
            case 0:
                cell.setColorState(StateSet.STATE_EXTRA_0);
                break;
            case 1:
            case 2:
                cell.setColorState(StateSet.STATE_EXTRA_2);
                break;
            case 3:
            default:
                cell.setColorState(StateSet.STATE_DEFAULT);
                break;
        }
    }
}
