/*
 * Static helpers that create, convert, scale, trim or rotate bitmaps and pass each Bitmap result
 * through wrap. wrap stamps GraphicUtils.getDefaultDensityDpi() onto the bitmap, so every bitmap
 * made here carries the same density. The factory methods delegate to android.graphics.Bitmap and
 * the rest delegate to ImageUtils; toString and to32bitSafeBitmap return their ImageUtils result
 * without wrapping it.
 */
package com.tellario.android.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zenbevia.cropimage.crop.helper.GraphicUtils;

/**
 * 对Bitmap一些通用方法包装，套上统一样式
 */
public final class BitmapEx {

    /**
     * Changes and returns the same instance instead of copying it; a null input, such as a failed
     * creation or decode, comes back as null. The density set here decides how the framework
     * scales the bitmap when it is drawn to a canvas of another density.
     */
    public static Bitmap wrap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        bitmap.setDensity(GraphicUtils.getDefaultDensityDpi());
        return bitmap;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(width, height, config));
    }

    public static Bitmap createBitmap(Bitmap source) {
        return wrap(Bitmap.createBitmap(source));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m,
                                      boolean filter) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height, m, filter));
    }

    public static Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(colors, width, height, config));
    }

    public static Bitmap createBitmap(int[] colors, int offset, int stride, int width, int height,
                                      Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(colors, offset, stride, width, height, config));
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        return wrap(Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter));
    }

    public static String toString(Bitmap bitmap) {
        return ImageUtils.getBitmapToString(bitmap);
    }

    public static Bitmap to32bitBitmap(Bitmap src, boolean autoRecycledOriBt) {
        return wrap(ImageUtils.get32bitBitmap(src, autoRecycledOriBt));
    }

    public static Bitmap to32bitBitmap(Bitmap src) {
        return wrap(ImageUtils.get32bitBitmap(src));
    }

    public static SafeBitmap to32bitSafeBitmap(SafeBitmap safeBitmap) {
        return ImageUtils.get32bitSafeBitmap(safeBitmap);
    }

    public static Bitmap scaleGracefully(Bitmap bitmap, int targetInPixel, boolean isAntiAlias, boolean isShort) {
        // The ratio is the target divided by the shorter side when isShort is true, else by the
        // longer side: an 800x600 bitmap with target 300 gives 0.5 or 0.375. Multiplying by 1.0f
        // makes the argument a float, so the ratio overload is chosen rather than the int one.
        // bitmap must not be null, because its size is read first.
        return scaleGracefully(bitmap, targetInPixel * 1.0f
                / (isShort ? Math.min(bitmap.getWidth(), bitmap.getHeight()) : Math.max(bitmap.getWidth(),
                bitmap.getHeight())), isAntiAlias);
    }

    public static Bitmap scaleGracefully(Bitmap bitmap, int targetInPixel, boolean isAntiAlias) {
        return wrap(ImageUtils.scaleGracefully(bitmap, targetInPixel, isAntiAlias));
    }

    public static Bitmap scaleGracefully(Bitmap bitmap, float ratio, boolean isAntiAlias) {
        return wrap(ImageUtils.scaleGracefully(bitmap, ratio, isAntiAlias));
    }

    public static Bitmap scaleGracefully(String filePath, int targetInPixel) {
        return wrap(ImageUtils.scaleGracefully(filePath, targetInPixel));
    }

    public static Bitmap scaleGracefully(String filePath, int targetInPixel, boolean isAntiAlias) {
        return wrap(ImageUtils.scaleGracefully(filePath, targetInPixel, isAntiAlias));
    }

    public static Bitmap trimBitmap(Bitmap bmp) {
        return wrap(ImageUtils.trimBitmap(bmp));
    }

    /**
     * 按照角度旋转Bitmap，并且产生一个新的Bitmap
     */
    public static Bitmap rotate(Bitmap source, int degrees, boolean recycle) {
        return wrap(ImageUtils.rotate(source, degrees, recycle));
    }
}
