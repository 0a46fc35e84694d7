/*
 * Supplies one page per month of a year calendar, each holding a CalendarView whose cells mark
 * counted dates. The inflater is created from the first parent and reused for later pages. On
 * bind, the year calendar is moved to the page's position, and its year and month build a new
 * CountingCellAdapter that shares this adapter's date list.
 */
package com.tellario.android.adapter.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.calendarview.CalendarView;
import com.tellario.calendarview.LayoutAdapter;
import com.tellario.calendarview.YearCalendar;
import com.lannovo.girldiary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CountingLayoutAdapter extends LayoutAdapter {

    private LayoutInflater mInflater;
    private List<String> mCountingDate;

    public CountingLayoutAdapter(List<String> countingDate) {
        // A null list becomes an empty one, so cell lookups never see null and no day is marked.
        mCountingDate = countingDate == null ? new ArrayList<>() : countingDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = mInflater.inflate(R.layout.item_layout_adapter_counting, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Holder rHolder = (Holder) holder;
        final YearCalendar calendar = getYearCalendar();

        // If the position cannot be reached, setAdapter is skipped and the page keeps whatever
        // month adapter it already had.
        if (calendar.moveToPosition(position)) {
            final int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0) and is passed unchanged to the cell
            // adapter.
            final int month = calendar.get(Calendar.MONTH);

            rHolder.calendarView.setAdapter(new CountingCellAdapter(year, month, mCountingDate));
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
