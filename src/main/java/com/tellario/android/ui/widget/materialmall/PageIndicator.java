package com.tellario.android.ui.widget.materialmall;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator that is bound to a ViewPager and follows its page changes.
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Binds the indicator to the pager and builds it from the pager's adapter.
     */
    void setViewPager(ViewPager view);

    /**
     * Rebuilds the indicator from the bound pager's adapter. Call it after the adapter's pages
     * change.
     */
    void notifyDataSetChanged();

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
