/*
 * Pages a year calendar by month for the diary screen. Each page's DCalendarView is bound to a
 * fresh DiaryCellAdapter for that month, sharing one diary sink. Taps pick a cell through a
 * SimpleCellClickListener that is registered once per holder. Pages are rebuilt on data changes,
 * as getItemPosition reports.
 */
package com.tellario.android.adapter.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.android.api.DiarySink;
import com.tellario.android.ui.widget.calendar.DCalendarView;
import com.tellario.android.utils.CellMaskUtils;
import com.tellario.calendarview.LayoutAdapter;
import com.tellario.calendarview.YearCalendar;
import com.lannovo.girldiary.R;

import java.util.Calendar;

public class DiaryLayoutAdapter extends LayoutAdapter {

    private LayoutInflater mInflater;
    private DiarySink mDiarySink;

    public DiaryLayoutAdapter(DiarySink sink) {
        mDiarySink = sink;
        // CellMaskUtils.getCellMask is called for the diary mask icon when the adapter is built;
        // its return value is not kept here.
        CellMaskUtils.getCellMask(R.mipmap.color_calendar_diary_mask_icon);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = mInflater.inflate(R.layout.item_layout_adapter_diary, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Holder rHolder = (Holder) holder;
        final YearCalendar calendar = getYearCalendar();

        // An unreachable position leaves the page's previous cell adapter in place.
        if (calendar.moveToPosition(position)) {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);

            rHolder.calendarView.setAdapter(new DiaryCellAdapter(year, month, mDiarySink));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are rebuilt on every data change
        return -2;
    }

    private class Holder extends ViewHolder {
        DCalendarView calendarView;

        Holder(View itemView) {
            super(itemView);
            calendarView = (DCalendarView) itemView.findViewById(R.id.calendar_view);
            // The listener is added in the holder constructor, so it is registered once per
            // inflated page rather than on every bind.
            calendarView.addOnCellTouchListener(new SimpleCellClickListener());
        }
    }
}
