/*
 * Static view helpers: hit-testing a screen point against a view, setting clickable or enabled on
 * every descendant of a group, and choosing a view's layer type.
 */
package com.zenbevia.cropimage.crop.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    public static boolean contains(View view, float x, float y) {
        // Float coordinates are truncated toward zero before the integer test.
        return contains(view, (int) x, (int) y);
    }

    /**
     * Takes screen coordinates. Only a VISIBLE view can contain the point, and the right and
     * bottom edges count as inside.
     */
    public static boolean contains(View view, int rawX, int rawY) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        // Screen position, so it compares in the same space as the raw coordinates.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        if (rawX < left || rawX > right || rawY < top || rawY > bottom) {
            return false;
        }
        return true;
    }

    /**
     * Recurses depth first into nested groups; the parent itself is left unchanged.
     */
    public static void setClickableWithTraversal(boolean clickable, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setClickable(clickable);
            if (child instanceof ViewGroup) {
                setClickableWithTraversal(clickable, (ViewGroup) child);
            }
        }
    }

    /**
     * Same traversal as setClickableWithTraversal, but sets the enabled state.
     */
    public static void setEnabledWithTraversal(boolean enabled, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledWithTraversal(enabled, (ViewGroup) child);
            }
        }
    }

    public static void setLayerTypeToHardware(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static void setLayerTypeToSoftware(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Switches to a software layer and then also enables the drawing cache.
     */
    public static void setLayerTypeToSoftwareEx(View view) {
        setLayerTypeToSoftware(view);
        view.setDrawingCacheEnabled(true);
    }
}
