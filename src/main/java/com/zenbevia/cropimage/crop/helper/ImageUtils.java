/*
 * Bitmap helpers for the crop feature: conversion to ARGB_8888, rotation, stepwise downscaling and
 * trimming of fully transparent borders. The scaleGracefully overloads form a chain. The file and
 * resource variants first decode with a coarse inSampleSize. They then compute the remaining
 * factor and hand it to the float variant, which halves repeatedly through scaleBitmap before one
 * final scale. trimBitmap calls the four edge scanners in order, and each one narrows the range
 * the next one searches. Several methods recycle their input, either always or when a flag asks,
 * so a caller must not draw a passed bitmap after such a call.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Image Utils
 * <p>
 * #isARGB8888 : check whether a config is ARGB_8888 (or null)
 * #get32bitBitmap : convert bitmap to 32bit
 * #get32bitSafeBitmap : convert bitmap in SafeBitmap to 32bit
 * #getBitmapToString : get string of bitmap
 * #rotate : rotate bitmap with give degree.
 */
public class ImageUtils {
    /**
     * Largest factor applied in one scaling step. Smaller overall factors are reached by repeated
     * halving, so each filtering step works from an image at most twice the size of its output.
     */
    static final float SCALE_THRESHOLD = 1f / 2f;

    public static Bitmap get32bitBitmap(Bitmap src) {
        // Recycles src whenever a converted copy is made.
        return get32bitBitmap(src, true);
    }

    public static Bitmap get32bitBitmap(Bitmap src, boolean is_recycle) {
        // getConfig can return null for some bitmaps, and null does not equal ARGB_8888, so such
        // bitmaps are redrawn too.
        Bitmap.Config config = src.getConfig();

        // ARGB8888 だったらなにもしない
        if (Bitmap.Config.ARGB_8888.equals(config)) {
            return src;
        } else {
            // Copies the pixels by drawing src at the origin onto a new ARGB_8888 bitmap of the
            // same size.
            Bitmap result = Bitmap.createBitmap(src.getWidth(),
                    src.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(src, 0, 0, null);

            // Recycling happens only after the draw, because the canvas reads from src.
            if (is_recycle) {
                src.recycle();
            }

            return result;
        }

    }

    /**
     * Returns null for a null wrapper or for one whose bitmap is missing or recycled. When
     * conversion creates a new bitmap, the old one is recycled. The returned wrapper then replaces
     * src: it keeps src's uri but starts its own reference count at 1.
     */
    public static SafeBitmap get32bitSafeBitmap(SafeBitmap src) {
        if (src != null) {
            Bitmap srcBitmap = src.getBitmap();
            if (srcBitmap != null) {
                Bitmap bmp = ImageUtils.get32bitBitmap(srcBitmap);
                if (bmp != srcBitmap) {
                    return new SafeBitmap(bmp, src.uri);
                } else {
                    return src;
                }
            }
        }
        return null;
    }

    /**
     * Produces a width-by-height label such as "640x480", or a fixed text for null.
     */
    public static String getBitmapToString(Bitmap bmp) {
        if (bmp == null) {
            return "null bitmap";
        }

        return String.valueOf(bmp.getWidth()) + "x" + String.valueOf(bmp.getHeight());
    }

    /**
     * Scans columns from xBegin up to, but not including, xEnd. Each column is checked over rows
     * yBegin..yEnd inclusive, and the first column holding a pixel with nonzero alpha is returned.
     * pixels is row-major with the given row width. Column xEnd itself is never tested; it is
     * returned when no earlier column qualifies.
     */
    static int getXBegin(int[] pixels, int xBegin, int xEnd, int yBegin, int yEnd, int width) {
        for (int x = xBegin; x < xEnd; x++) {
            for (int y = yBegin; y <= yEnd; y++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    return x;
                }
            }
        }

        return xEnd;
    }

    /**
     * Mirror of getXBegin: scans from xEnd down to, but not including, xBegin. Returns the last
     * column with a nonzero-alpha pixel, or xBegin when none has one.
     */
    static int getXEnd(int[] pixels, int xBegin, int xEnd, int yBegin, int yEnd, int width) {
        for (int x = xEnd; x > xBegin; x--) {
            for (int y = yBegin; y <= yEnd; y++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    return x;
                }
            }
        }

        return xBegin;
    }

    /**
     * Returns the first row in [yBegin, yEnd) with an opaque pixel in columns xBegin..xEnd, or
     * yEnd when none has one.
     */
    static int getYBegin(int[] pixels, int xBegin, int xEnd, int yBegin, int yEnd, int width) {
        for (int y = yBegin; y < yEnd; y++) {
            for (int x = xBegin; x <= xEnd; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    return y;
                }
            }
        }

        return yEnd;
    }

    /**
     * Mirror of getYBegin, scanning rows from yEnd down to, but not including, yBegin. Returns
     * yBegin when no row in that range has a nonzero-alpha pixel within the column range.
     */
    static int getYEnd(int[] pixels, int xBegin, int xEnd, int yBegin, int yEnd, int width) {
        for (int y = yEnd; y > yBegin; y--) {
            for (int x = xBegin; x <= xEnd; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    return y;
                }
            }
        }

        return yBegin;
    }

    /**
     * A null config counts as ARGB_8888 here as well.
     */
    static boolean isARGB8888(Bitmap.Config config) {
        return (config == null) || (config == Bitmap.Config.ARGB_8888);
    }

    /**
     * @param bitmap bitmap to rotate
     * @param degree rotate degree (degree%%360==0 then nothing to do)
     * @return rotated bitmap
     */
    public static Bitmap rotate(Bitmap bitmap, int degree, boolean is_recycle) {
        // Java's remainder keeps the sign, so -360 % 360 is 0 and the bitmap comes back unchanged,
        // while -90 is rotated.
        if (degree % 360 == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            // Rotates about the center. createBitmap then sizes the result to the bounds of the
            // rotated rectangle, so 90 degrees turns 400x300 into 300x400.
            matrix.setRotate(degree, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);

            Bitmap result = Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true);

            // createBitmap may hand back the same instance; recycling is skipped then so the
            // result is not destroyed.
            if (is_recycle && (result != bitmap)) {
                bitmap.recycle();
            }

            return result;
        }
    }

    /**
     * Rounds each side and clamps it to at least 1 pixel, since a zero size would make
     * createScaledBitmap throw. For example, 3x3 at 0.1 gives 1x1.
     */
    static Bitmap scaleBitmap(Bitmap source, float sc) {
        int src_width = source.getWidth();
        int src_height = source.getHeight();
        int dst_width = Math.max(Math.round(src_width * sc), 1);
        int dst_height = Math.max(Math.round(src_height * sc), 1);

        return Bitmap.createScaledBitmap(source, dst_width, dst_height, true);
    }

    public static Bitmap scaleGracefully(Resources res, int resId, int target_size,
                                         boolean is_shorter_size_is_target) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // This first pass fills only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize;
        if (is_shorter_size_is_target) {
            sampleSize = Math.min(options.outHeight, options.outWidth);
        } else {
            sampleSize = Math.max(options.outHeight, options.outWidth);
        }

        // Integer division of the chosen side by target_size. The decoder rounds the result down
        // to a power of two and treats values below 1 as 1. A 1500 px side with target 500 gives
        // 3, which decodes as 2, leaving a 750 px side. A target_size of 0 throws
        // ArithmeticException.
        options.inSampleSize = sampleSize / target_size;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null) {
            return null;
        }


        float size;
        if (is_shorter_size_is_target) {
            size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        } else {
            size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        }

        // Computes the remaining factor from the decoded size, capped at 1 so that smaller images
        // are never enlarged. In the 750 px case, sc is about 0.667.
        float sc = (float) target_size / size;
        sc = Math.min(1.0f, sc);

        // The decoded bitmap is temporary, so it is released once a scaled copy exists.
        return scaleGracefully(bitmap, sc, true);
    }

    public static Bitmap scaleGracefully(Bitmap source, float sc,
                                         boolean release_resource_if_new_bitmap_create) {
        // This is an exact comparison: any other factor, including one above 1, goes through
        // scaleBitmap.
        if (sc == 1) {
            // No need to scaling

            // A instance(source) is returned as it is.
            return source;
        } else {
            Bitmap last_bitmap = source;
            float remained_sc = sc;
            // Halves until the leftover factor is at least SCALE_THRESHOLD. With sc 0.2, it halves
            // twice (leftover 0.4, then 0.8), and the final step scales by 0.8, giving 0.5 × 0.5 ×
            // 0.8 = 0.2. Factors above 0.5 skip the loop entirely.
            while (remained_sc < SCALE_THRESHOLD) {
                Bitmap old_handle = last_bitmap;
                float incremental_sc = SCALE_THRESHOLD;
                last_bitmap = scaleBitmap(last_bitmap, incremental_sc);
                // Each intermediate is recycled as soon as the next one exists, while source is
                // left to the caller's flag.
                if (old_handle != source) {
                    old_handle.recycle();
                }

                remained_sc /= SCALE_THRESHOLD;
            }

            Bitmap dest_bitmap = scaleBitmap(last_bitmap, remained_sc);

            if (last_bitmap != source) {
                last_bitmap.recycle();
            }

            // source is recycled only on request, and only if a different bitmap was produced.
            if (release_resource_if_new_bitmap_create) {
                if (source != dest_bitmap) {
                    source.recycle();
                }
            }

            return dest_bitmap;
        }
    }

    /**
     * Fits the longer side to target_size. Unlike the decoding variants, this does not cap the
     * factor at 1, so smaller images are enlarged.
     */
    public static Bitmap scaleGracefully(Bitmap source, int target_size,
                                         boolean release_resource_if_new_bitmap_create) {
        int size = Math.max(source.getWidth(), source.getHeight());
        float sc = (float) target_size / size;
        return scaleGracefully(source, sc, release_resource_if_new_bitmap_create);
    }

    public static Bitmap scaleGracefully(String path, int target_size) {
        // Defaults to fitting the shorter side.
        return scaleGracefully(path, target_size, true);
    }

    /**
     * Same steps as the resource variant, reading from a file path instead. A path the second
     * decode cannot read yields null.
     */
    public static Bitmap scaleGracefully(String path, int target_size,
                                         boolean is_shorter_size_is_target) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize;
        if (is_shorter_size_is_target) {
            sampleSize = Math.min(options.outHeight, options.outWidth);
        } else {
            sampleSize = Math.max(options.outHeight, options.outWidth);
        }

        options.inSampleSize = sampleSize / target_size;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        float size;
        if (is_shorter_size_is_target) {
            size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        } else {
            size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        }

        float sc = (float) target_size / size;
        sc = Math.min(1.0f, sc);

        return scaleGracefully(bitmap, sc, true);
    }

    /**
     * Trim alpha 0 region of the input bitmap
     */
    public static Bitmap trimBitmap(Bitmap bmp) {
        // 末尾インデックス
        int x_end = bmp.getWidth() - 1;
        int y_end = bmp.getHeight() - 1;

        // Reads every pixel once into a row-major array that all four scans share.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        // 左辺
        int x_begin = getXBegin(pixels, 0, x_end, 0, y_end, bmp.getWidth());
        // The scans narrow in order: the left column bounds the right-column search, and both
        // columns bound the row searches. A fully transparent bitmap falls through every scan and
        // trims to its 1x1 bottom-right pixel.
        int x_end1 = getXEnd(pixels, x_begin, x_end, 0, y_end, bmp.getWidth());
        int y_begin = getYBegin(pixels, x_begin, x_end1, 0, y_end, bmp.getWidth());
        int y_end1 = getYEnd(pixels, x_begin, x_end1, y_begin, y_end, bmp.getWidth());

        // Bounds are inclusive, so a box from column 2 to column 5 is 4 pixels wide.
        Bitmap result = Bitmap.createBitmap(bmp,
                x_begin,
                y_begin,
                x_end1 - x_begin + 1,
                y_end1 - y_begin + 1
        );
        // result がbmpの場合は trimの必要なしということなので)
        if (result != bmp) {
            // Whenever a sub-bitmap is made, bmp is recycled, so callers must not reuse it.
            bmp.recycle();
        }

        return result;
    }

}
