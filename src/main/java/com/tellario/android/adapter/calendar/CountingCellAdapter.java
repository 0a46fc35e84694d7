/*
 * Colors one month's calendar cells by whether each day appears in a list of counted dates. Each
 * cell's timestamp is formatted as yyyyMMdd and looked up in that list. Matches show a mask and
 * the extra color state; other cells clear the mask and use the default state.
 */
package com.tellario.android.adapter.calendar;

import android.content.res.Resources;
import android.graphics.Rect;

import com.tellario.android.model.calendar.CountingCell;
import com.tellario.android.utils.DateUtils;
import com.tellario.android.utils.DensityUtils;
import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.MonthAdapter;
import com.tellario.calendarview.MonthCalendar;
import com.tellario.calendarview.StateSet;
import com.selritra.color.app.Apps;

import java.util.List;

class CountingCellAdapter extends MonthAdapter<CountingCell> {

    private final Rect mMaskBounds = new Rect();
    private final List<String> mCountingDate;

    CountingCellAdapter(int year, int month, List<String> countingDate) {
        super(year, month);
        mCountingDate = countingDate;

        final Resources resources = Apps.INSTANCE.getResources();
        // The mask is an 11 dp square, converted to pixels once per adapter and shared by every
        // cell it binds.
        mMaskBounds.set(0, 0, DensityUtils.dp2px(resources, 11), DensityUtils.dp2px(resources, 11));
    }

    @Override
    protected CountingCell onCreateCell(CalendarView calendar, int position) {
        return new CountingCell();
    }

    @Override
    protected void onBindCell(CalendarView calendar, CountingCell cell, MonthCalendar model, int position) {

        String date = DateUtils.format(cell.getTimestamp(), "yyyyMMdd");

        // Stored dates must use the same eight-digit year-month-day form to match, and contains
        // scans the whole list for each cell.
        if (mCountingDate.contains(date)) {
            cell.updateMask(true, mMaskBounds);
            cell.setColorState(StateSet.STATE_EXTRA_0);
        } else {
            cell.updateMask(false, mMaskBounds);
            cell.setColorState(StateSet.STATE_DEFAULT);
        }
    }
}
