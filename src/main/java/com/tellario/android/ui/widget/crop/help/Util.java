/*
 * Bitmap helpers for resizing, rotating and telling whether an image source is JPEG. transform
 * fits an image to a target size: when enlarging is disallowed and the image is smaller on an
 * axis, it centers an unscaled copy on a canvas of the target size; otherwise it resizes through
 * repeated halving. The rotate and scale helpers build a Matrix and either copy through
 * createBitmap or draw onto a fresh canvas.
 */
package com.tellario.android.ui.widget.crop.help;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.tellario.android.utils.BitmapEx;

import java.io.Closeable;

public class Util {
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";

    private static Bitmap buildQualityBitmap(Bitmap image, int width, int height) {
        float scaleX = (float) width / image.getWidth();
        float scaleY = (float) height / image.getHeight();

        // Halving while both factors are under 0.5 keeps each filtered step to at most half;
        // 1000x800 to 100x100 halves to 500x400, then 250x200, where the height factor reaches 0.5
        // and the last call scales straight to 100x100.
        if (scaleX < 0.5f && scaleY < 0.5f) {
            int scaledWidth = image.getWidth() / 2;
            int scaledHeight = image.getHeight() / 2;
            Bitmap newImage = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);
            return buildQualityBitmap(newImage, width, height);
        }

        Bitmap finalImage = Bitmap.createScaledBitmap(image, width, height, true);
        return finalImage;
    }

    /**
     * Null is ignored, and any Throwable from close is printed and swallowed rather than rethrown.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * No scale up. Don't exceed the original image size.
     */
    private static Bitmap getNoScaleUpBitmap(Bitmap image, int width, int height, int diffX,
            int diffY) {
        Bitmap canvasBitmap = BitmapEx.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cavas = new Canvas(canvasBitmap);
        // Where the image is larger on an axis, src takes a centered window of the target size
        // starting at half the excess; where smaller, src spans that whole axis. dst then centers
        // src in the canvas: a 200x50 image into 100x100 gives src (50, 0, 150, 50) and dst (0,
        // 25, 100, 75).
        Rect src = new Rect(Math.max(0, diffX / 2), Math.max(0, diffY / 2),
                Math.min(width, image.getWidth()) + Math.max(0, diffX / 2),
                Math.min(height, image.getHeight()) + Math.max(0, diffY / 2));
        int marginLeft = (width - src.width()) / 2;
        int marginTop = (height - src.height()) / 2;
        Rect dst = new Rect(marginLeft, marginTop, width - marginLeft, height - marginTop);
        cavas.drawBitmap(image, src, dst, null);

        return canvasBitmap;
    }

    public static Bitmap getScaleImage(Bitmap srcImage, float scale) {
        Matrix m = new Matrix();
        m.postScale(scale, scale);

        // The output size truncates to whole pixels, and the canvas matrix scales the source drawn
        // at the origin to fill it.
        Bitmap bitmap = Bitmap.createBitmap((int) (srcImage.getWidth() * scale),
                (int) (srcImage.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(m);
        canvas.drawBitmap(srcImage, 0f, 0f, new Paint(Paint.ANTI_ALIAS_FLAG));
        return bitmap;
    }

    public static boolean isJpegFormat(ContentResolver cr, Uri pathUri) {
        if (pathUri != null) {
            String fileFormat;
            if (pathUri.getScheme().equals(ContentResolver.SCHEME_FILE)
                    && pathUri.toString().contains("")) {
                String uri = pathUri.getLastPathSegment();
                fileFormat = uri.substring(uri.lastIndexOf("") + 1);
            } else {
                // For other schemes the format is the resolver's MIME type mapped to its usual
                // extension.
                String imageMime = cr.getType(pathUri);
                fileFormat = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageMime);
            }
            if (JPEG.equalsIgnoreCase(fileFormat) || JPG.equalsIgnoreCase(fileFormat)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap rotateImage(Bitmap ori, float rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        return BitmapEx.createBitmap(ori, 0, 0, ori.getWidth(), ori.getHeight(), m, true);
    }

    /**
     * postScale after postRotate scales the rotated result, and createBitmap sizes the output to
     * the transformed bounds, so a 90 degree turn swaps width and height before scaling.
     */
    public static Bitmap rotateImage(Bitmap image, float angle, float scale) {
        Matrix m = new Matrix();
        m.postRotate(angle);
        m.postScale(scale, scale);

        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
    }

    public static Bitmap scaleImage(Bitmap ori, float scale) {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return BitmapEx.createBitmap(ori, 0, 0, ori.getWidth(), ori.getHeight(), m, true);
    }

    public static Bitmap scaleImage(Bitmap image, int size) {
        float angle;
        int width;
        int height;
        if (image.getHeight() > image.getWidth()) {
            height = size;
            angle = (float) height / (float) image.getWidth();
            width = (int) ((float) image.getHeight() * angle);
        } else {
            width = size;
            angle = (float) width / (float) image.getHeight();
            height = (int) ((float) image.getWidth() * angle);
        }

        Matrix matrix = new Matrix();
        matrix.setScale(angle, angle);

        Bitmap newbm = Bitmap.createBitmap(height, width, image.getConfig());
        Canvas canvas = new Canvas(newbm);
        canvas.setMatrix(matrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);

        canvas.drawBitmap(image, 0, 0, paint);

        return newbm;
    }

    /**
     * Fits a bitmap to the given width and height.
     *
     * @param image
     *            the original image
     * @param width
     *            expected width.
     * @param height
     *            expected height.
     * @param scaleUp
     *            whether a smaller image may be enlarged.
     */
    public static Bitmap transform(Bitmap image, int width, int height, boolean scaleUp) {
        int diffX = image.getWidth() - width;
        int diffY = image.getHeight() - height;

        // An image smaller on one axis but larger on the other is cropped on the larger axis
        // rather than shrunk; with scaleUp false and the image larger on both axes, it is still
        // scaled down.
        if (!scaleUp && (diffX < 0 || diffY < 0)) {
            return getNoScaleUpBitmap(image, width, height, diffX, diffY);
        }

        Bitmap bitmap = buildQualityBitmap(image, width, height);
        return bitmap;
    }
}
