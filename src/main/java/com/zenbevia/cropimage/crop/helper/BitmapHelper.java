package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;

public class BitmapHelper {
    /**
     * used to release the bitmap safely.
     * 
     * @param bitmap
     */
    public static void releaseBitmapSafely(final Bitmap bitmap) {
        // A null or already recycled bitmap is a no-op, so calling this twice does no harm.
        if (bitmap == null || bitmap.isRecycled())
            return;

        bitmap.recycle();
    }

    /**
     * check the bitmap whether it is recycled.
     * 
     * @param bitmap
     */
    public static Bitmap getBitmapWithRecycledCheck(final Bitmap bitmap) {
        // Recycled bitmaps come back as null, so callers need only a null check.
        if (bitmap == null || bitmap.isRecycled())
            return null;

        return bitmap;
    }

    public static void save(Bitmap img, String path, Bitmap.CompressFormat format, int quality) {
    }
}
