/*
 * Detects long presses from raw touch events passed to onTouch. ACTION_DOWN records the position
 * and posts a delayed Runnable; moving at least the system touch slop on either axis, lifting, or
 * cancelling removes it. The posted Runnable is a second LongPressChecker that carries the target
 * view and a copy of the down event, and when the timeout passes it hands them to the listener.
 * The outer instance owns the Handler and the touch state; the inner one only carries the view and
 * the event.
 */
package com.tellario.android.ui.widget.crop.help;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tellario.android.utils.Logs;

public class LongPressChecker implements Runnable {
    public interface LongPressListener {
        /**
         * Called when a view has been clicked and held.
         *
         * @param v The view that was clicked and held.
         * @return true if the callback consumed the long click, false otherwise.
         */
        boolean onLongPress(View v, MotionEvent aEvent);
    }

    /**
     * Bound to the looper of the thread that builds this object, so run executes on that thread.
     */
    private final Handler handler = new Handler();

    private MotionEvent event;

    private boolean hasPerformedLongPress;

    private final LongPressListener listener;

    /* -lastMotionX、lastMotionY 旨在统计手指滑动值，以作为长按点击屏蔽条件 */
    private float lastMotionX = 0;

    private float lastMotionY = 0;

    /**
     * Created on the first down and reused afterwards; its view is set only when it is created, so
     * later presses report that first view.
     */
    private LongPressChecker pendingCheckForLongPress;

    private final int longPressTimeout;

    private final int touchSlop;

    private View view;

    public LongPressChecker(Context aContext, LongPressListener aListener) {
        // Default long-press delay of 300 ms.
        this(aContext, aListener, 300);
    }

    public LongPressChecker(Context aContext, LongPressListener aListener, int aDuration) {
        ViewConfiguration configuration = ViewConfiguration.get(aContext);
        // Scaled to the screen density, in pixels, by ViewConfiguration.
        touchSlop = configuration.getScaledTouchSlop();

        listener = aListener;
        longPressTimeout = aDuration;
    }

    private void postCheckForLongClick(final View aTargetView, final MotionEvent aMotionEvent) {
        hasPerformedLongPress = false;

        if (pendingCheckForLongPress == null) {
            // The inner instance shares the listener and timeout so it can report the press on its
            // own.
            pendingCheckForLongPress = new LongPressChecker(aTargetView.getContext(), listener, longPressTimeout);
            pendingCheckForLongPress.view = aTargetView;
        }

        // Each down replaces the stored copy, and the old copy is recycled first so it goes back
        // to the MotionEvent pool.
        if (pendingCheckForLongPress.event != null) {
            pendingCheckForLongPress.event.recycle();
        }
        // A copy is kept because the framework may reuse the original event once dispatch ends.
        pendingCheckForLongPress.event = MotionEvent.obtain(aMotionEvent);
        handler.postDelayed(pendingCheckForLongPress, longPressTimeout);
    }

    /**
     * Remove the longpress detection timer.
     */
    private void removeLongPressCallback() {
        if (!hasPerformedLongPress && pendingCheckForLongPress != null) {
            handler.removeCallbacks(pendingCheckForLongPress);
        }
    }

    /**
     * Lets callers stop a pending check outside onTouch.
     */
    public void cancel() {
        removeLongPressCallback();
    }

    public void onTouch(View aView, MotionEvent aEvent) {
        switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = aEvent.getX();
                lastMotionY = aEvent.getY();
                hasPerformedLongPress = false;
                // 针对长按事件，统计按下点的坐标，便于之后的移动点与该点进行比较计算
                postCheckForLongClick(aView, aEvent); // 发送带有延迟的等待message
                break;

            case MotionEvent.ACTION_MOVE:
                float x = aEvent.getX();
                float y = aEvent.getY();

                // Example: slop 16, down at (100, 100), move to (110, 117): xDiff 10, yDiff 17,
                // and 17 is at least 16, so the check is cancelled. The int cast drops fractions
                // first.
                int xDiff = Math.abs((int) (lastMotionX - x));
                int yDiff = Math.abs((int) (lastMotionY - y));
                if (xDiff >= touchSlop || yDiff >= touchSlop) {
                    removeLongPressCallback(); // 滑动操作，将该长按检测过程取消（即将此长按不视为长按）
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeLongPressCallback();
                break;
        }
    }

    /**
     * Passes the stored view and event to the long press listener.
     */
    public boolean performLongClick() {
        // Called on the posted instance, where view and event were filled in by
        // postCheckForLongClick.
        return listener.onLongPress(view, event);
    }

    @Override
    public void run() {
        {
            // The listener's return value only decides whether this is logged.
            if (performLongClick()) {
                Logs.INSTANCE.d("performLongClick");
            }

            hasPerformedLongPress = true;
        }
    }
}
