package com.lannovo.girldiary.ui.widget;

import android.view.ViewGroup;

/**
 * Contract for scrolling views that report scroll callbacks and can be scrolled by code.
 */
public interface Scrollable {
    /**
     * Set ScrollViewCallbacks.
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * @return Current vertical scroll position.
     */
    int getCurrentScrollY();

    /**
     * Vertically scroll to the specified position.
     *
     * @param y Position to scroll.
     */
    void scrollVerticallyTo(int y);
}
