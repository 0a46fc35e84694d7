/*
 * Styles one month's calendar cells for sign-in records. Each cell updates its mask from the
 * sign-in sink inside an 11 dp square. A cell that then has a mask is shown as selected.
 * Otherwise, days from neighbouring months are shown as overstep and the rest use the default
 * state.
 */
package com.tellario.android.adapter.calendar;

import android.content.res.Resources;
import android.graphics.Rect;

import com.tellario.android.api.SignInSink;
import com.tellario.android.model.calendar.SignInCell;
import com.tellario.android.utils.DensityUtils;
import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.MonthAdapter;
import com.tellario.calendarview.MonthCalendar;
import com.tellario.calendarview.StateSet;
import com.selritra.color.app.Apps;

class SignInCellAdapter extends MonthAdapter<SignInCell> {

    private final Rect mMaskBounds = new Rect();
    private final SignInSink mSignInSink;

    SignInCellAdapter(int year, int month, SignInSink sink) {
        super(year, month);
        mSignInSink = sink;

        final Resources resources = Apps.INSTANCE.getResources();
        mMaskBounds.set(0, 0, DensityUtils.dp2px(resources, 11), DensityUtils.dp2px(resources, 11));
    }

    @Override
    protected SignInCell onCreateCell(CalendarView calendar, int position) {
        return new SignInCell();
    }

    @Override
    protected void onBindCell(CalendarView calendar, SignInCell cell, MonthCalendar model, int position) {
        cell.updateMask(mSignInSink, mMaskBounds);

        // The masked check comes first, so a signed-in day from a neighbouring month still shows
        // as selected rather than overstep.
        if (cell.isHasMask()) {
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
