/*
 * Converts dp and sp to whole pixels with the resources' display metrics, adding 0.5 before
 * truncating, so e.g. 3dp at density 1.5 gives 4.5 + 0.5 and becomes 5.
 */
package com.tellario.android.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels, rounded to the nearest pixel.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Resources res, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Resources res, float sp) {
        // The sp conversion also applies the user's font scale.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics()) + 0.5f);
    }
}
