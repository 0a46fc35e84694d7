package com.lannovo.girldiary.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the older code.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** A copy of the bitmap scaled to the given size, filtered. */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
