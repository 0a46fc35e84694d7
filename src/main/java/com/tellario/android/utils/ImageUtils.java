/*
 * Bitmap helpers for converting to ARGB_8888, rotating, step-down scaling and cropping away fully
 * transparent borders. Several methods recycle their input when they produce a new bitmap, so
 * callers must stop using the source unless it was returned unchanged. Every scaleGracefully
 * overload ends in the float version, which shrinks by repeated halving before one final scale.
 * trimBitmap finds the non-transparent bounding box with the four edge scanners, all working over
 * one ARGB pixel array read row by row.
 */
package com.tellario.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

public class ImageUtils {

    /**
     * The largest shrink scaleGracefully allows in one filtered pass; smaller scales are reached
     * by repeated passes at this factor.
     */
    static final float SCALE_THRESHOLD = 0.5f;

    /**
     * Recycles source whenever a converted copy is made.
     */
    public static Bitmap get32bitBitmap(Bitmap source) {
        return get32bitBitmap(source, true);
    }

    public static Bitmap get32bitBitmap(Bitmap source, boolean recycleSource) {

        Bitmap dst = source;

        Bitmap.Config config = source.getConfig();

        // A null config also fails this test, so such bitmaps are redrawn into an ARGB_8888 copy
        // of the same size. A bitmap already in ARGB_8888 is returned as is and never recycled.
        if (!Bitmap.Config.ARGB_8888.equals(config)) {
            dst = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(dst);

            canvas.drawBitmap(source, 0f, 0f, null);

            if (recycleSource)
                source.recycle();
        }

        return dst;
    }

    public static SafeBitmap get32bitSafeBitmap(SafeBitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap sourceBitmap = source.getBitmap();
        if (sourceBitmap == null) {
            return null;
        }
        // This uses the recycling overload. After a conversion, the bitmap inside the passed
        // wrapper is recycled, and the returned wrapper, built with the same uri, is the only
        // usable one.
        Bitmap new32BitmapMap = ImageUtils.get32bitBitmap(sourceBitmap);
        if (new32BitmapMap != sourceBitmap) {
            source = new SafeBitmap(new32BitmapMap, source.uri);
        }
        return source;
    }

    public static String getBitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "null bitmap";
        }
        StringBuilder sb= new StringBuilder();
        // Yields width x height, e.g. 200x100.
        sb.append(bitmap.getWidth()).append("x").append(bitmap.getHeight());
        return sb.toString();
    }


    /**
     * Returns the first column from x0 up to x1 - 1 that holds a pixel with non-zero alpha in rows
     * y0..y1 inclusive, or x1 if none does. Pixels are row-major, at index y * stride + x.
     * getXEnd, getYBegin and getYEnd do the same from the other edges, each falling back to the
     * opposite bound.
     */
    static int getXBegin(int[] pixels, int x0, int x1, int y0, int y1, int stride) {
        int x, y;

        for (x = x0; x < x1; ++x) {
            for (y = y0; y <= y1; ++y) {
                if (Color.alpha(pixels[y * stride + x]) != 0) {
                    return x;
                }
            }
        }

        return x1;
    }

    static int getXEnd(int[] pixels, int x0, int x1, int y0, int y1, int stride) {
        int x, y;

        for (x = x1; x > x0; --x) {
            for (y = y0; y <= y1; ++y) {
                if (Color.alpha(pixels[y * stride + x]) != 0) {
                    return x;
                }
            }
        }

        return x0;
    }

    static int getYBegin(int[] pixels, int x0, int x1, int y0, int y1, int stride) {
        int x, y;

        for (y = y0; y < y1; ++y) {
            for (x = x0; x <= x1; ++x) {
                if (Color.alpha(pixels[y * stride + x]) != 0) {
                    return y;
                }
            }
        }

        return y1;
    }

    static int getYEnd(int[] pixels, int x0, int x1, int y0, int y1, int stride) {
        int x, y;

        for (y = y1; y > y0; --y) {
            for (x = x0; x <= x1; ++x) {
                if (Color.alpha(pixels[y * stride + x]) != 0) {
                    return y;
                }
            }
        }

        return y0;
    }

    /**
     * A null config counts as ARGB_8888 here, unlike in get32bitBitmap, which converts it.
     */
    static boolean isARGB8888(Bitmap.Config config) {
        return config == null || config == Bitmap.Config.ARGB_8888;
    }

    /**
     * 旋转图片
     *
     * @param originBitmap       原始位图
     * @param rotate             旋转角度
     * @param recycleOriginBitmap 是否回收原始位图
     * @return 旋转后的位图
     */
    public static Bitmap rotate(Bitmap originBitmap, int rotate, boolean recycleOriginBitmap) {
        // Any multiple of 360, negative ones included, returns the input unchanged. Otherwise the
        // matrix rotates about the centre and createBitmap sizes the result to the rotated bounds,
        // so 90 degrees on 200x100 gives 100x200.
        if (rotate % 360 ==0)
            return originBitmap;

        Matrix m = new Matrix();
        m.setRotate(rotate, originBitmap.getWidth() * 0.5f, originBitmap.getHeight() * 0.5f);

        Bitmap rotateBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
                originBitmap.getWidth(), originBitmap.getHeight(), m, true);

        // 回收原始位图
        if (recycleOriginBitmap && rotateBitmap != originBitmap) {
            originBitmap.recycle();
        }

        return rotateBitmap;
    }

    /**
     * Each side is rounded and kept at least 1, so 3x1 at 0.1 becomes 1x1 instead of a zero-size
     * request.
     */
    static Bitmap scaleBitmap(Bitmap origin, float scale) {
        return Bitmap.createScaledBitmap(origin,
                Math.max(Math.round((float)origin.getWidth() * scale), 1),
                Math.max(Math.round((float)origin.getHeight() * scale), 1),
                true);
    }

    public static Bitmap scaleGracefully(Resources res, int res_id, int target, boolean short_side) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, res_id, opt);
        int inSampleSize = short_side ? Math.min(opt.outHeight, opt.outWidth) :
                Math.max(opt.outHeight, opt.outWidth);
        // This is integer division, giving a coarse subsample: a short side of 3000 with target
        // 500 gives 6. A zero target throws ArithmeticException.
        inSampleSize /= target;
        opt.inSampleSize = inSampleSize;
        opt.inJustDecodeBounds = false;
        Bitmap origin = BitmapFactory.decodeResource(res, res_id, opt);
        if (origin == null) {
            return null;
        }

        // The remaining scale uses the size actually decoded and is capped at 1, so it never
        // enlarges. Passing recycle as true frees the decoded intermediate.
        inSampleSize = short_side ? Math.min(origin.getWidth(), origin.getHeight()) :
                Math.max(origin.getWidth(), origin.getHeight());
        float scale = (float)target / (float)inSampleSize;
        if (scale > 1.) {
            scale = 1.f;
        }

        return scaleGracefully(origin, scale, true);
    }

    public static Bitmap scaleGracefully(Bitmap origin, float scale, boolean recycle) {
        // A scale of exactly 1 returns origin untouched and never recycles it, even when recycle
        // is true. Scale must be positive, because at zero or below the halving loop never ends.
        if (scale == 1.f) {
            return origin;
        }

        Bitmap working = origin;
        // Halves until the remainder is at least 0.5, recycling each intermediate but never
        // origin. For 0.2, two passes at 0.5 leave 0.8 for the final pass (0.5 x 0.5 x 0.8 = 0.2).
        // Scales above 1 skip the loop and enlarge.
        while (scale < SCALE_THRESHOLD) {
            Bitmap subscaled = scaleBitmap(working, SCALE_THRESHOLD);
            if (working != origin) {
                working.recycle();
            }
            working = subscaled;
            scale = scale / SCALE_THRESHOLD;
        }

        Bitmap scaled = scaleBitmap(working, scale);
        if (working != origin) {
            working.recycle();
        }

        if (recycle && origin != scaled) {
            origin.recycle();
        }

        return scaled;
    }

    public static Bitmap scaleGracefully(Bitmap origin, int target, boolean recycle) {
        int long_side = Math.max(origin.getWidth(), origin.getHeight());
        // Fits the long side to target with no cap. An 800x600 bitmap with target 200 gets 0.25,
        // and a target above the long side enlarges.
        float scale = (float)target / (float)long_side;
        return scaleGracefully(origin, scale, recycle);
    }

    public static Bitmap scaleGracefully(final String path, final int target_size) {
        // Defaults to fitting the short side.
        return scaleGracefully(path, target_size, true);
    }

    public static Bitmap scaleGracefully(final String path, final int target_size, boolean short_side) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int inSampleSize = short_side ? Math.min(opt.outHeight, opt.outWidth) :
                Math.max(opt.outHeight, opt.outWidth);
        inSampleSize /= target_size;
        opt.inSampleSize = inSampleSize;

        opt.inJustDecodeBounds = false;
        // A path that cannot be decoded leaves origin null, and the method returns null. Otherwise
        // the steps match the resource overload.
        Bitmap origin = BitmapFactory.decodeFile(path, opt);
        if (origin == null) {
            return null;
        }

        inSampleSize = short_side ? Math.min(origin.getWidth(), origin.getHeight()) :
                Math.max(origin.getWidth(), origin.getHeight());
        float scale = (float)target_size / (float)inSampleSize;
        if (scale > 1.) {
            scale = 1.f;
        }

        return scaleGracefully(origin, scale, true);
    }

    public static Bitmap trimBitmap(Bitmap src) {
        int x1 = src.getWidth() - 1;
        int y1 = src.getHeight() - 1;
        int stride = src.getWidth();
        int[] pixels = new int[src.getWidth() * src.getHeight()];

        src.getPixels(pixels, 0, stride, 0, 0, src.getWidth(), src.getHeight());

        // Columns are found first over all rows, then rows only within that column span. A fully
        // transparent 10x10 bitmap gives 9 for all four edges, so the result is the 1x1
        // bottom-right corner, not an empty bitmap.
        int xBegin = getXBegin(pixels, 0, x1, 0, y1, stride);
        int xEnd = getXEnd(pixels, xBegin, x1, 0, y1, stride);
        int yBegin = getYBegin(pixels, xBegin, xEnd, 0, y1, stride);
        int yEnd = getYEnd(pixels, xBegin, xEnd, yBegin, y1, stride);

        Bitmap dst = Bitmap.createBitmap(src, xBegin, yBegin, xEnd - xBegin + 1, yEnd - yBegin + 1);
        // createBitmap may return src itself when the crop covers the whole image, so src is
        // recycled only when a distinct bitmap comes back.
        if (dst != src) {
            src.recycle();
        }

        return dst;
    }
}
