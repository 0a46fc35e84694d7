/*
 * Detects a long press from raw touch events. ACTION_DOWN records the position and schedules a
 * delayed Runnable on a Handler. ACTION_UP, ACTION_CANCEL, cancel() or a move of at least the
 * touch slop removes that Runnable. The scheduled Runnable is a second LongPressChecker, created
 * on the first press and reused afterwards. It carries the view and a copy of the event, and when
 * it runs it passes them to the listener.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongPressChecker implements Runnable {
    /**
     * Delay in milliseconds used by the two-argument constructor.
     */
    private static final int DEFAULT_LONGPRESS_DELAY = 600;

    private View view;
    private LongPressChecker pendingCheckForLongPress;
    private Handler handler;
    private MotionEvent event;
    private boolean hasPerformedLongPress;
    private float lastMotionX;
    private float lastMotionY;
    private LongPressListener listener;
    private int touchSlop;

    private final int longPressTimeout;

    public LongPressChecker(Context context,
                            LongPressChecker.LongPressListener listener,
                            int delayTimeout) {
        // A Handler created without a Looper binds to the constructing thread's Looper, so the
        // checker must be built on a thread that has one.
        handler = new Handler();
        lastMotionX = 0.0f;
        lastMotionY = 0.0f;

        // The slop is in pixels, already scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
        longPressTimeout = delayTimeout;

    }

    public LongPressChecker(Context context,
                            LongPressChecker.LongPressListener listener) {
        this(context, listener, DEFAULT_LONGPRESS_DELAY);
    }

    private void postCheckForLongClick(View view, MotionEvent event) {
        hasPerformedLongPress = false;

        // The pending checker is created once and keeps the first view it received; later presses
        // only replace its event.
        if (pendingCheckForLongPress == null) {
            pendingCheckForLongPress = new LongPressChecker(view.getContext(), listener,
                    longPressTimeout
            );
            pendingCheckForLongPress.view = view;
        }
        // The framework recycles the dispatched event, so a copy is kept for the listener.
        pendingCheckForLongPress.event = MotionEvent.obtain(event);
        handler.postDelayed(pendingCheckForLongPress, (long) longPressTimeout);
    }

    private void removeLongPressCallback() {
        if (!hasPerformedLongPress && pendingCheckForLongPress != null) {
            handler.removeCallbacks(pendingCheckForLongPress);
        }
    }

    public void cancel() {
        removeLongPressCallback();
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x;
        float y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                lastMotionX = x;
                lastMotionY = y;
                hasPerformedLongPress = false;
                postCheckForLongClick(v, event);
                break;
            case MotionEvent.ACTION_UP:
                removeLongPressCallback();
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                // moving beyond the touch slop cancels the long press
                int dx = (int) (lastMotionX - x);
                int dy = (int) (lastMotionY - y);
                // Offsets are truncated to int before the comparison. A move of exactly touchSlop
                // pixels along either axis already counts as leaving the slop.
                if (Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop) {
                    removeLongPressCallback();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeLongPressCallback();
                break;
        }


        // Every event is reported as consumed.
        return true;
    }

    public boolean performLongClick() {
        return listener.onLongPress(view, event);
    }

    @Override
    public void run() {

        // Runs on the handler's thread after the delay; the listener's return value is ignored.
        performLongClick();
        hasPerformedLongPress = true;

    }

    /**
     * Receives the view and the copied down event from the pending checker.
     */
    public interface LongPressListener {

        boolean onLongPress(View view, MotionEvent event);

    }
}
