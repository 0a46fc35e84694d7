package com.tellario.android.ui.editor.utils;

import android.view.MotionEvent;

/**
 * Screen coordinates of any pointer of a touch event (MotionEvent.getRawX/Y give the first only).
 */
public final class MotionEventUtils {

    private MotionEventUtils() {
    }

    public static float getRawX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex) + (event.getRawX() - event.getX());
    }

    public static float getRawY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex) + (event.getRawY() - event.getY());
    }
}
