/*
 * Defines three scroll callbacks: a down event, a scroll change with scrollY and first-scroll and
 * dragging flags, and an up or cancel event with a ScrollState.
 */
package com.lannovo.girldiary.ui.widget;

public interface ObservableScrollViewCallbacks {

	void onDownMotionEvent();

	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onUpOrCancelMotionEvent(ScrollState scrollState);

}
