package com.tellario.android.ui.editor.utils;

import android.graphics.Bitmap;

/**
 * Sizes of the editor's cached resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Bytes the bitmap holds in memory; 0 for none or a recycled one.
     */
    public static int getBitmapTotalByte(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }
}
