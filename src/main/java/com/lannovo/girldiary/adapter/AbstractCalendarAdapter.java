/*
 * Builds the day cells for a month calendar grid and serves them to an Android list or grid view.
 * Subclasses supply getView, and createMonthData produces the list that setDatas or the
 * constructor hands in. getCount and getItem accept a null list, reporting zero items and null.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.model.BaseCalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AbstractCalendarAdapter<T extends BaseCalendarItem> extends BaseAdapter {
    protected List<T> mDatas;
    protected Context mContext;

    public AbstractCalendarAdapter(Context context) {
        mContext = context;
    }

    public AbstractCalendarAdapter(Context context, List<T> dates) {
        this(context);
        mDatas = dates;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return (mDatas == null || mDatas.size() <= position ? null : mDatas.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pads the month out to whole Sunday-to-Saturday weeks. Example: a 31-day month that starts on
     * Wednesday (DAY_OF_WEEK 4) and ends on Friday (6) gives from = 1 - 4 = -3 and to = 31 - 6 + 7
     * - 1 = 31, so i runs from -3 to 31 for 35 cells. Here i = 0 is day 1, and cells with i < 0 or
     * i >= 31 are flagged as outside the month.
     */
    public static <T extends BaseCalendarItem> List<T> createMonthData(Calendar calendar, Class<T> cls) {
        if (calendar == null || cls == null) {
            return null;
        }
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        long time = calendar.getTimeInMillis();
        List<T> ret = new ArrayList<>();
        int firstWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int from = Calendar.SUNDAY - firstWeek;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, daysInMonth);
        int lastWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int to = daysInMonth - lastWeek + Calendar.SATURDAY - 1;
        // Moves the passed calendar back to day 1 before stepping through the cells; the caller's
        // calendar is left one day past the last cell.
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, from);
        for (int i = from; i <= to; i++) {
            try {
                T dateItem = cls.newInstance();
                dateItem.setData(calendar.getTimeInMillis(), i < 0 || i + 1 > daysInMonth);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                ret.add(dateItem);
            } catch (InstantiationException e) {
                e.printStackTrace();
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                break;
            }
        }
        return ret;
    }

}
