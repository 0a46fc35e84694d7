/*
 * Pages a year calendar by month for the sign-in screen. Each page's DCalendarView gets a new
 * SignInCellAdapter for its year and zero-based month, and all pages share one sign-in sink. The
 * inflater is created from the first parent and reused. Each holder registers a
 * SimpleCellClickListener once, so taps pick cells on that page.
 */
package com.tellario.android.adapter.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.android.api.SignInSink;
import com.tellario.android.ui.widget.calendar.DCalendarView;
import com.tellario.calendarview.LayoutAdapter;
import com.tellario.calendarview.YearCalendar;
import com.lannovo.girldiary.R;

import java.util.Calendar;

public class SignInLayoutAdapter extends LayoutAdapter {

    private LayoutInflater mInflater;
    private SignInSink mSignInSink;

    public SignInLayoutAdapter(SignInSink sink) {
        mSignInSink = sink;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = mInflater.inflate(R.layout.item_layout_adapter_sign_in, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Holder rHolder = (Holder) holder;
        final YearCalendar calendar = getYearCalendar();

        // An unreachable position skips setAdapter, leaving the page's previous month adapter in
        // place.
        if (calendar.moveToPosition(position)) {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);

            rHolder.calendarView.setAdapter(new SignInCellAdapter(year, month, mSignInSink));
        }
    }

    private class Holder extends ViewHolder {
        DCalendarView calendarView;

        Holder(View itemView) {
            super(itemView);
            calendarView = (DCalendarView) itemView.findViewById(R.id.calendar_view);
            // The listener is registered in the constructor, so a rebound holder does not collect
            // extra listeners.
            calendarView.addOnCellTouchListener(new SimpleCellClickListener());
        }
    }
}
