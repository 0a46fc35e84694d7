/*
 * Bitmap helpers for resizing, rotating and scaling, plus a check of whether a Uri points to JPEG
 * data and a quiet close for Closeable objects. transform chooses between a stepwise exact-size
 * scale and a centred copy that never upscales.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.Closeable;

public class Util {
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";

    /**
     * Halves the bitmap repeatedly while both target-to-current ratios are below 0.5, then scales
     * once to exactly maxWidth by maxHeight, so the aspect ratio can change. Example with both
     * axes alike: 4000 to 900 gives ratio 0.225 and halves to 2000, then ratio 0.45 halves to
     * 1000, then ratio 0.9 scales to 900. heightScaleFactor holds the width ratio and
     * widthScaleFactor the height ratio.
     */
    private static Bitmap buildQualityBitmap(Bitmap source, int maxWidth, int maxHeight) {
        float heightScaleFactor = ((float) maxWidth) / ((float) source.getWidth());
        float widthScaleFactor = ((float) maxHeight) / ((float) source.getHeight());
        Bitmap result;
        if (heightScaleFactor < 0.5F && widthScaleFactor < 0.5F) {
            result = Bitmap.createScaledBitmap(source, (int) (((float) source.getWidth()) / 2.0F), (int) (((float) source.getHeight()) / 2.0F), true);
            result = buildQualityBitmap(result, maxWidth, maxHeight);
        } else {
            result = Bitmap.createScaledBitmap(source, maxWidth, maxHeight, true);
        }
        return result;
    }

    /**
     * Ignores null; any Throwable from close is printed, not thrown.
     */
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Copies the source at its natural size, centred, into a new maxWidth by maxHeight bitmap. On
     * an axis where the source is larger it is cropped around its centre; where it is smaller it
     * is drawn centred, leaving the margins undrawn. Example: a source 300 wide into 200 gives
     * offset 50, and source x 50 to 250 lands on 0 to 200.
     */
    private static Bitmap getNoScaleUpBitmap(Bitmap source, int maxWidth, int maxHeight, int widthDifference, int heightDifference) {
        Bitmap result = BitmapEx.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int widthOffset = Math.max(0, widthDifference / 2);
        int heightOffset = Math.max(0, heightDifference / 2);
        int copyWidth = Math.min(maxWidth, source.getWidth());
        int copyHeight = Math.min(maxHeight, source.getHeight());
        canvas.drawBitmap(source, new Rect(widthOffset, heightOffset, copyWidth + widthOffset, copyHeight + heightOffset), new Rect((maxWidth - copyWidth) / 2, (maxHeight - copyHeight) / 2, maxWidth - (maxWidth - copyWidth) / 2, maxHeight - (maxHeight - copyHeight) / 2), null);
        return result;
    }

    /**
     * Draws through a scale matrix into a new ARGB_8888 bitmap whose size is the source size times
     * scale, truncated.
     */
    public static Bitmap getScaleImage(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bm = Bitmap.createBitmap((int) (((float) bitmap.getWidth()) * scale), (int) (((float) bitmap.getHeight()) * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint(Paint.ANTI_ALIAS_FLAG));
        return bm;
    }

    /**
     * File Uris take the suffix from the last path segment; other schemes use the extension that
     * MimeTypeMap gives for the resolver's MIME type. True only for jpeg or jpg in any letter
     * case; a null Uri gives false.
     */
    public static boolean isJpegFormat(ContentResolver contentResolver, Uri uri) {
        boolean isJpeg = false;
        if (uri != null) {
            String suffix;
            if (!uri.getScheme().equals("file") || !uri.toString().contains("")) {
                suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            } else {
                String uriStr = uri.getLastPathSegment();
                suffix = uriStr.substring(uriStr.lastIndexOf("") + 1);
            }
            if (!"jpeg".equalsIgnoreCase(suffix)) {
                if ("jpg".equalsIgnoreCase(suffix)) {
                    isJpeg = true;
                }
            } else {
                isJpeg = true;
            }
        }
        return isJpeg;
    }

    public static Bitmap rotateImage(Bitmap destBit, float gradientDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(gradientDegree);
        return BitmapEx.createBitmap(destBit, 0, 0, destBit.getWidth(), destBit.getHeight(), matrix, true);
    }

    /**
     * Rotation is applied before scaling, and Bitmap.createBitmap sizes the result to the
     * transformed bounds, so 100 by 50 rotated 90 and scaled 2 gives 100 by 200.
     */
    public static Bitmap rotateImage(Bitmap bitmap, float gradientDegree, float scaleFactor) {
        Matrix matrix = new Matrix();
        matrix.postRotate(gradientDegree);
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleImage(Bitmap destBit, float scaleFactor) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        return BitmapEx.createBitmap(destBit, 0, 0, destBit.getWidth(), destBit.getHeight(), matrix, true);
    }

    /**
     * Scales so the shorter side becomes resize, keeping the aspect ratio. dstWidth holds the
     * output's height and dstHeight its width, which is why createBitmap takes them in swapped
     * order. Example: 400 wide by 800 high with resize 200 gives ratio 0.5, dstWidth 400 and
     * dstHeight 200, so the output is 200 wide by 400 high.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int resize) {
        int dstWidth;
        int dstHeight;
        float ratio;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            ratio = ((float) resize) / ((float) bitmap.getWidth());
            dstWidth = (int) (((float) bitmap.getHeight()) * ratio);
            dstHeight = resize;
        } else {
            ratio = ((float) resize) / ((float) bitmap.getHeight());
            dstWidth = resize;
            dstHeight = (int) (((float) bitmap.getWidth()) * ratio);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap dstBitmap = Bitmap.createBitmap(dstHeight, dstWidth, bitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        canvas.setMatrix(matrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return dstBitmap;
    }

    /**
     * Scales to exactly maxWidth by maxHeight when scaleUpIfNeeded is set or the source is at
     * least that large on both axes. Otherwise it keeps the source's scale and copies a centred
     * region. Example: 300 by 100 into 200 by 200 without scale-up gives differences 100 and -100,
     * so the source is cropped to 200 wide and centred vertically.
     */
    public static Bitmap transform(Bitmap source, int maxWidth, int maxHeight, boolean scaleUpIfNeeded) {
        int widthDifference = source.getWidth() - maxWidth;
        int heightDifference = source.getHeight() - maxHeight;
        if (scaleUpIfNeeded || (widthDifference >= 0 && heightDifference >= 0)) {
            return buildQualityBitmap(source, maxWidth, maxHeight);
        }
        return getNoScaleUpBitmap(source, maxWidth, maxHeight, widthDifference, heightDifference);
    }
}
