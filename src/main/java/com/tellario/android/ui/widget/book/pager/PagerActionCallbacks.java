/*
 * Listener for page tile buttons; the empty defaults let callers override only the events they
 * need.
 */
package com.tellario.android.ui.widget.book.pager;

public abstract class PagerActionCallbacks {
    public void onPagerEditClick(PagerLayout pagerLayout) {
    }

    public void onPagerAddClick(PagerLayout pagerLayout) {
    }
}
