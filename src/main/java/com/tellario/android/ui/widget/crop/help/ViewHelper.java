/*
 * View utilities for hit-testing screen coordinates against a view, setting clickable or enabled
 * state on every descendant, and switching layer types.
 */
package com.tellario.android.ui.widget.crop.help;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    /**
     * Truncates toward zero before the integer check.
     */
    public static boolean contains(View v, float x, float y) {
        return contains(v, (int) x, (int) y);
    }

    /**
     * Bounds come from getLocationOnScreen, so x and y must be screen coordinates, not view-local
     * ones; edges count as inside, and a view that is not VISIBLE never matches.
     */
    public static boolean contains(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE)
            return false;

        int[] screenPos = new int[2];
        v.getLocationOnScreen(screenPos);
        int screenX = screenPos[0];
        int screenY = screenPos[1];

        int width = v.getWidth();
        int height = v.getHeight();

        return x >= screenX && x <= screenX + width
                && y >= screenY && y <= screenY + height;
    }

    /**
     * Depth-first recursion reaches every descendant, but vg itself keeps its own state;
     * setEnabledWithTraversal walks the same way.
     */
    public static void setClickableWithTraversal(boolean enable, ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            child.setClickable(enable);
            if (child instanceof ViewGroup) {
                setClickableWithTraversal(enable, (ViewGroup) child);
            }
        }
    }

    public static void setEnabledWithTraversal(boolean enable, ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                setEnabledWithTraversal(enable, (ViewGroup) child);
            }
        }
    }

    public static void setLayerTypeToHardware(View v) {
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static void setLayerTypeToSoftware(View v) {
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Besides the software layer, the drawing cache is switched on, which the other layer helpers
     * leave alone.
     */
    public static void setLayerTypeToSoftwareEx(View v) {
        setLayerTypeToSoftware(v);
        v.setDrawingCacheEnabled(true);
    }
}
