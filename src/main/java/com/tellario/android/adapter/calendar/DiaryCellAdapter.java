/*
 * Styles one month's calendar cells for the diary view. Every cell first updates its mask from the
 * diary sink inside a 19 dp square. It then gets exactly one color state, checked in order: today,
 * then the picked cell, then days spilling in from the previous or next month. Any remaining cell
 * gets the default state.
 */
package com.tellario.android.adapter.calendar;

import android.content.res.Resources;
import android.graphics.Rect;

import com.tellario.android.api.DiarySink;
import com.tellario.android.model.calendar.DiaryCell;
import com.tellario.android.utils.DensityUtils;
import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.Cell;
import com.tellario.calendarview.MonthAdapter;
import com.tellario.calendarview.MonthCalendar;
import com.tellario.calendarview.StateSet;
import com.selritra.color.app.Apps;

class DiaryCellAdapter extends MonthAdapter<DiaryCell> {

    private final Rect mMaskBounds = new Rect();
    private final DiarySink mDiarySink;

    DiaryCellAdapter(int year, int month, DiarySink sink) {
        super(year, month);
        mDiarySink = sink;

        final Resources resources = Apps.INSTANCE.getResources();
        mMaskBounds.set(0, 0, DensityUtils.dp2px(resources, 19), DensityUtils.dp2px(resources, 19));
    }

    @Override
    protected DiaryCell onCreateCell(CalendarView calendar, int position) {
        return new DiaryCell();
    }

    @Override
    protected void onBindCell(CalendarView calendar, DiaryCell cell, MonthCalendar model, int position) {
        cell.updateMask(mDiarySink, mMaskBounds);

        // The early returns set priority: today wins even when it is picked or outside the month,
        // and a picked overflow day shows as selected rather than overstep.
        if (cell.isToday()) {
            cell.setColorState(StateSet.STATE_TODAY);
            return;
        }

        // The picked cell comes from the calendar view, which SimpleCellClickListener sets on each
        // tap.
        final Cell pickCell = calendar.getPickedCell();
        if (cell.isPicked(pickCell)) {
            cell.setColorState(StateSet.STATE_SELECTED);
            return;
        }

        if (cell.isPreviousMonth() || cell.isNextMoth()) {
            cell.setColorState(StateSet.STATE_OVERSTEP);
            return;
        }

        cell.setColorState(StateSet.STATE_DEFAULT);
    }
}
