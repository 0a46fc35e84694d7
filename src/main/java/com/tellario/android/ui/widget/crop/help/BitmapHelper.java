/*
 * Null-aware and recycle-aware helpers for Bitmap: one returns a bitmap only while it can still be
 * used, and one recycles a bitmap only if it is not null and not already recycled.
 */
package com.tellario.android.ui.widget.crop.help;

import android.graphics.Bitmap;

public class BitmapHelper {

    /**
     * Lets callers treat a recycled bitmap the same as a missing one.
     */
    public static Bitmap getBitmapWithRecycledCheck(Bitmap aBitmap) {
        return aBitmap == null || aBitmap.isRecycled() ? null : aBitmap;
    }

    public static void releaseBitmapSafely(Bitmap aBitmap) {
        if (aBitmap != null && !aBitmap.isRecycled()) {
            aBitmap.recycle();
        }
    }

    public static void save(Bitmap aBitmap, String aFilename, Bitmap.CompressFormat aFormat, int aQuality) {

    }

}
