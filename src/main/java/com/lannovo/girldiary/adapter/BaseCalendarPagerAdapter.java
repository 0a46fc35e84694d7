/*
 * Pages through months in a ViewPager, where each page is a view holding a grid of day cells.
 * Subclasses make the page view, the month data and the grid adapter, bind them together and load
 * data. instantiateItem runs these steps in that order, then asks requestData for the date range
 * shown on the page.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.model.BaseCalendarItem;

import java.util.Calendar;
import java.util.List;

public abstract class BaseCalendarPagerAdapter<T extends BaseCalendarItem, A extends BaseAdapter> extends PagerAdapter {

    private static final String LOG_TAG = "BaseCalendarPagerAdapter:";
    private static final boolean DEBUG = true;
    private Context mContext;

    public BaseCalendarPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A fixed page count of 4000 months, about 333 years.
        return 4000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = getItemView(mContext, container, position);
        Calendar calendar = Calendar.getInstance();
        // Page positions count months from the month that holds time 0 in the default time zone;
        // position 12 is the same month one year later.
        long time = 0;
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, position);
        List<T> datas = getMonthData(calendar);
        A adapter = getCalendarGridAdapter(mContext, datas);
        bindGridAdapter(contentView, adapter);

        // Uses the first and last cells, which may lie in the neighbouring months, so getMonthData
        // must return a non-empty list.
        String startTime = datas.get(0).showDate;
        String endTime = datas.get(datas.size() - 1).showDate;
        requestData(startTime, endTime, adapter);

        // The view itself is the page key that isViewFromObject compares, and it carries its
        // position as its tag.
        contentView.setTag(position);
        container.addView(contentView);

        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getItemView(Context context, ViewGroup parent, int position);

    public abstract A getCalendarGridAdapter(Context context, List<T> datas);

    protected abstract void bindGridAdapter(View content, A adapter);

    public abstract List<T> getMonthData(Calendar calendar);

    protected abstract void requestData(String startTime, String endTime, A mAdapter);
}
