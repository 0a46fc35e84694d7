/*
 * Scroll view that reacts to events from its direct children. Any child implementing EventCallback
 * gets this view registered as a callback when added, and unregistered when removed.
 * onEventCallback then turns event ids into scrolling by an offset, smoothly to a position, or a
 * full scroll to top or bottom posted to run later.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;

/**
 * 滚动容器，响应子控件发出的滚动事件
 */
public class ScrollerComponent extends ScrollView implements EventCallback.Callback {

    public ScrollerComponent(Context context) {
        this(context, null);
    }

    public ScrollerComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(final View child) {
        if (child instanceof EventCallback) {
            final EventCallback eventCallback = (EventCallback) child;
            eventCallback.registerEventCallback(this);
        }
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(final View child) {
        if (child instanceof EventCallback) {
            final EventCallback eventCallback = (EventCallback) child;
            eventCallback.unregisterEventCallback(this);
        }
        super.onViewRemoved(child);
    }

    @Override
    public void onEventCallback(final Object sender, final Event event) {
        // Ids not listed here are ignored. Float arguments are rounded to whole pixels, e.g. 12.6
        // becomes 13 and -0.4 becomes 0.
        switch (event.getEventId()) {
            // 滚动指定偏移
            case 25: {
                final float x = (float) event.getEventArgs(0);
                final float y = (float) event.getEventArgs(1);
                scrollBy(Math.round(x), Math.round(y));
                break;
            }

            // 平滑滚动到指定位置
            case 32: {
                final float x = (float) event.getEventArgs(0);
                final float y = (float) event.getEventArgs(1);
                smoothScrollTo(Math.round(x), Math.round(y));
                break;
            }

            // 滚动到顶部或底部
            case 33: {
                final int direction = (int) event.getEventArgs(0);
                // The full scroll is posted rather than run at once, so it happens on a later pass
                // of the message queue instead of inside the event callback.
                post(new FullScroll(direction));
                break;
            }
        }
    }

    /**
     * Left empty, so a child taking focus does not make this view scroll to that child as
     * ScrollView would.
     */
    @Override
    public void requestChildFocus(final View child, final View focused) {

    }

    @Override
    protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect) {
        return true;
    }

    /**
     * Holds the direction so fullScroll can run later from the message queue.
     */
    private class FullScroll implements Runnable {

        private int direction;

        FullScroll(final int direction) {
            this.direction = direction;
        }

        @Override
        public void run() {
            fullScroll(direction);
        }

    }

}
