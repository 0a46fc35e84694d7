package com.tellario.authorization.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Makes the small thumbnails the platforms take beside a shared image.
 */
public class BitmapUtils {

    /**
     * Shrinks an encoded image until its JPEG encoding fits in maxSize bytes. Returns null when the
     * data is no image.
     */
    public static byte[] compressThumb(byte[] data, long maxSize) {
        if (data.length <= maxSize) return data;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) return null;
        byte[] out = shrink(bitmap, data, maxSize);
        bitmap.recycle();
        return out;
    }

    /**
     * The same for a decoded bitmap, which stays as it is.
     */
    public static byte[] compressThumb(Bitmap bitmap, long maxSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] data = stream.toByteArray();
        return data.length <= maxSize ? data : shrink(bitmap.copy(Bitmap.Config.ARGB_8888, false), data, maxSize);
    }

    private static byte[] shrink(Bitmap bitmap, byte[] data, long maxSize) {
        byte[] out = data;
        while (out.length > maxSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            out = stream.toByteArray();
        }
        return out;
    }
}
