/*
 * Supplies one page per month of a year calendar, each with a CalendarView colored by period
 * status. The inflater is made from the first parent and reused. Each bind moves the year calendar
 * to the page position and builds a PeriodCellAdapter for that year and zero-based month, passing
 * the shared period list.
 */
package com.tellario.android.adapter.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.android.model.personal.PersonalPeriod;
import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.LayoutAdapter;
import com.tellario.calendarview.YearCalendar;
import com.lannovo.girldiary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodLayoutAdapter extends LayoutAdapter {

    private LayoutInflater mInflater;
    private List<PersonalPeriod> mPersonalPeriod;

    public PeriodLayoutAdapter(List<PersonalPeriod> period) {
        // A null list becomes an empty one, so every day falls to the default color instead of
        // failing on null.
        mPersonalPeriod = period == null ? new ArrayList<>() : period;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = mInflater.inflate(R.layout.item_layout_adapter_period, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Holder rHolder = (Holder) holder;
        final YearCalendar calendar = getYearCalendar();

        // When the position cannot be reached, setAdapter is skipped and the page keeps its
        // earlier month adapter.
        if (calendar.moveToPosition(position)) {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);

            // A new cell adapter is built on every bind, but each one gets this same list instance
            // rather than a copy.
            rHolder.calendarView.setAdapter(new PeriodCellAdapter(year, month, mPersonalPeriod));
        }
    }

    private class Holder extends ViewHolder {
        CalendarView calendarView;

        Holder(View itemView) {
            super(itemView);
            calendarView = (CalendarView) itemView.findViewById(R.id.calendar_view);
        }
    }
}
