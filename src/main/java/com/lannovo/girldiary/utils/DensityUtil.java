/*
 * dip2px and sp2px go through the newer app's DensityUtils; px2dip and px2sp divide here by the
 * display's density or scaledDensity.
 */
package com.lannovo.girldiary.utils;

import android.content.Context;

import com.tellario.android.utils.DensityUtils;

/**
 * dp and sp to pixels and back, rounded to the nearest whole number.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context.getResources(), dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest integer: for 10 px
        // at density 3, 3.33 + 0.5 = 3.83, which is cast to 3.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return DensityUtils.sp2px(context.getResources(), spValue);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
