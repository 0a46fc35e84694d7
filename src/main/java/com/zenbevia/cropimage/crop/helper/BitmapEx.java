/*
 * Delegates to Bitmap and ImageUtils bitmap operations and passes each returned Bitmap through
 * wrap, which sets its density to GraphicUtils.getDefaultDensityDpi. Most methods are one-line
 * delegations. The exceptions are to32bitSafeBitmap and toString, which return ImageUtils' result
 * unchanged, and the four-argument scaleGracefully, which turns a target side length into a ratio.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapEx {

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(width, height, config));
    }

    public static Bitmap createBitmap(Bitmap bitmap) {
        return wrap(Bitmap.createBitmap(bitmap));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height));
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return wrap(Bitmap.createBitmap(source, x, y, width, height, m, filter));
    }

    public static Bitmap createBitmap(int[] colors, int offset, int stride, int width, int height, Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(colors, offset, stride, width, height, config));
    }

    public static Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config config) {
        return wrap(Bitmap.createBitmap(colors, width, height, config));
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return wrap(Bitmap.createScaledBitmap(bitmap, width, height, filter));
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        return wrap(ImageUtils.rotate(bitmap, degrees, recycle));
    }

    public static Bitmap scaleGracefully(Bitmap bitmap, float delta, boolean grayscale) {
        return wrap(ImageUtils.scaleGracefully(bitmap, delta, grayscale));
    }

    public static Bitmap scaleGracefully(Bitmap source, int maxsize, boolean grayscale) {
        return wrap(ImageUtils.scaleGracefully(source, maxsize, grayscale));
    }

    /**
     * outter chooses which side to match: true uses the shorter side, false the longer. For a
     * 400x300 source and outterValue 200, true gives 200/300 ≈ 0.667 and false gives 200/400 =
     * 0.5. The division is done in float, so the ratio is not truncated before it reaches the
     * float overload.
     */
    public static Bitmap scaleGracefully(Bitmap source, int outterValue, boolean grayscale, boolean outter) {
        float baseValue = outter ? Math.min(source.getWidth(), source.getHeight()) : Math.max(
                source.getWidth(), source.getHeight());
        float scaleRatio = outterValue / baseValue;

        return scaleGracefully(source, scaleRatio, grayscale);
    }

    public static Bitmap scaleGracefully(String path, int outterValue) {
        return wrap(ImageUtils.scaleGracefully(path, outterValue));
    }

    public static Bitmap scaleGracefully(String path, int maxsize, boolean grayscale) {
        return wrap(ImageUtils.scaleGracefully(path, maxsize, grayscale));
    }

    public static Bitmap to32bitBitmap(Bitmap bitmap) {
        return wrap(ImageUtils.get32bitBitmap(bitmap));
    }

    /**
     * The recycled flag is passed straight to ImageUtils; PaintAddCommand calls this with true on
     * bitmaps it has just decoded.
     */
    public static Bitmap to32bitBitmap(Bitmap bitmap, boolean recycled) {
        return wrap(ImageUtils.get32bitBitmap(bitmap, recycled));
    }

    public static SafeBitmap to32bitSafeBitmap(SafeBitmap safeBitmap) {
        return ImageUtils.get32bitSafeBitmap(safeBitmap);
    }

    public static String toString(Bitmap bitmap) {
        return ImageUtils.getBitmapToString(bitmap);
    }

    public static Bitmap trimBitmap(Bitmap bitmap) {
        return wrap(ImageUtils.trimBitmap(bitmap));
    }

    /**
     * • 與所有影像操作相關的功能，都應該包覆 Density 以避免影像尺寸失控<br>
     * <br>
     * <li>因為如果沒有設定，都會被放大(各個裝置之間 的 density 值)</li> <li>新建Bitmap 的 density 值，預設就會是當前裝置的<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;可能導致誤認，以為是圖片本身的，但其實不是如此</li>
     * 
     * @param bitmap
     */
    public static Bitmap wrap(Bitmap bitmap) {
        // Null passes through, so factory calls wrapped here still return null on failure.
        // setDensity changes only the density tag, not the pixels, and the same object is
        // returned.
        if (bitmap == null)
            return bitmap;
        bitmap.setDensity(GraphicUtils.getDefaultDensityDpi());
        return bitmap;
    }

}
