/*
 * Base PagerAdapter for calendar pages. Its page count comes from a YearCalendar built from two
 * year offsets. Subclasses create and bind each page through ViewHolder callbacks: instantiateItem
 * creates, binds and adds the view, and returns the holder as the page key. destroyItem and
 * isViewFromObject cast that key back to a ViewHolder.
 */
package com.tellario.calendarview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter for calendar pages, backed by a {@link YearCalendar}.
 */
public abstract class LayoutAdapter extends PagerAdapter {


    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final YearCalendar mYearCalendar;

    public LayoutAdapter() {
        // The default range passes a start offset of 0 and an end offset of 4000 to YearCalendar.
        this(0, 2000 + 2000);
    }

    public LayoutAdapter(int startYearDelta, int endYearDelta) {
        mYearCalendar = new YearCalendar(startYearDelta, endYearDelta);
    }

    public int getInitYear() {
        return mYearCalendar.getInitYear();
    }

    @Override
    public int getCount() {
        return mYearCalendar.getCount();
    }

    public int getItemViewType(int position) {
        // Every page reports type 0 unless a subclass overrides this.
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the ViewHolder as the page key.
        return view == ((ViewHolder) object).itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        ViewHolder vh = onCreateViewHolder(viewGroup, getItemViewType(position));
        onBindViewHolder(vh, position);
        viewGroup.addView(vh.itemView);
        return vh;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int pos, Object o) {
        viewGroup.removeView(((ViewHolder) o).itemView);
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public YearCalendar getYearCalendar() {
        return mYearCalendar;
    }
}
