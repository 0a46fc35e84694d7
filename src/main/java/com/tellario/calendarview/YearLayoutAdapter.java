/*
 * Adapter base class whose items are calendar views, each positioned on one month of a
 * YearCalendar. onCreateViewHolder builds a new CalendarView with a fixed style for each holder.
 * onBindViewHolder moves the calendar that getYearCalendar returns to the item's position, then
 * hands the view, the calendar and the position to the subclass through onBindCalendarView.
 */
package com.tellario.calendarview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class YearLayoutAdapter extends LayoutAdapter {

    public YearLayoutAdapter() {
    }

    public YearLayoutAdapter(int dateHeight, int weekHeight) {
        super(dateHeight, weekHeight);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets a CalendarView with null attrs and the CVWidget_CalendarView style
        // attribute value.
        CalendarView calendarView = new CalendarView(parent.getContext(), null, R.style.CVWidget_CalendarView);
        return new ViewHolder(calendarView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YearCalendar calendar = getYearCalendar();
        // A failed move means the position lies outside the calendar's count. The adapter's item
        // count must therefore not exceed it.
        if (!calendar.moveToPosition(position)) {
            throw new IllegalStateException();
        }
        // The calendar passed on already points at this position's month.
        onBindCalendarView((CalendarView) holder.itemView, calendar, position);
    }

    protected abstract void onBindCalendarView(@NonNull CalendarView calendarView,
                                               @NonNull YearCalendar calendar, int position);

}
