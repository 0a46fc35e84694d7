/*
 * Static helpers for bitmaps. They write bitmaps to files as JPEG, PNG or WebP through one shared
 * method, and read a photo's EXIF rotation and rewrite it upright. They also re-encode image bytes
 * as smaller JPEGs, choose a power-of-two sample size for decoding, and blur a copy with
 * RenderScript. correctRotateImage chains getImageRotate, readPictureDegree and
 * compressBmpToJpegFile.
 */
package com.tellario.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps of the app: saving in a format and quality, EXIF rotation of photos, shrinking for a byte
 * budget, and blurring.
 */
public final class BitmapUtils {

    /**
     * ScriptIntrinsicBlur accepts radii up to 25, so this is the strongest blur it gives.
     */
    private static final float BLUR_RADIUS = 25f;

    private BitmapUtils() {
    }

    /**
     * Null and already-recycled bitmaps are skipped, so a second call on the same bitmap does
     * nothing.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static int getSizeInBytes(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    public static void compressBmpToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        FileUtil.mkdirs(file.getParentFile());
        // The stream is closed even when compress or flush throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            out.flush();
        }
    }

    /**
     * As a png, so transparency is kept.
     */
    public static void compressBmpToFile(Bitmap bitmap, File file) throws IOException {
        // Android ignores quality for PNG, so 100 only fills the parameter.
        compressBmpToPngFile(bitmap, file, 100);
    }

    public static void compressBmpToJpegFile(Bitmap bitmap, File file, int quality) throws IOException {
        compressBmpToFile(bitmap, file, Bitmap.CompressFormat.JPEG, quality);
    }

    public static void compressBmpToPngFile(Bitmap bitmap, File file, int quality) throws IOException {
        compressBmpToFile(bitmap, file, Bitmap.CompressFormat.PNG, quality);
    }

    @SuppressWarnings("deprecation")
    public static void compressBmpToWebpFile(Bitmap bitmap, File file, int quality) throws IOException {
        // WEBP_LOSSY only exists from API 30 (R); earlier versions use the deprecated WEBP
        // constant.
        compressBmpToFile(bitmap, file, Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, quality);
    }

    /**
     * Keeps transparency: png.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        compressBmpToPngFile(bitmap, file, 100);
    }

    /**
     * The image as a jpeg of at most maxBytes, lowering the quality step by step; data already small
     * enough (or not an image) is returned as it is.
     */
    public static byte[] compress(byte[] data, int maxBytes) {
        if (data == null || data.length <= maxBytes) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result;
        int quality = 100;
        // Quality goes 100, 90 and so on down to 10. After 10 the loop stops even if the result is
        // still larger than maxBytes, so the result can exceed it. The output is always JPEG, so
        // any transparency of the input is lost.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = out.toByteArray();
            quality -= 10;
        } while (result.length > maxBytes && quality > 0);
        recycleBitmap(bitmap);
        return result;
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) that the photo's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is logged and treated as upright.
            Logs.INSTANCE.e("cannot read exif", e);
            return 0;
        }
    }

    public static int getImageRotate(File file) {
        return file == null ? 0 : readPictureDegree(file.getAbsolutePath());
    }

    /**
     * Turns the photo upright as its EXIF orientation says and saves it back as a jpeg.
     */
    public static void correctRotateImage(File file) throws IOException {
        int degree = getImageRotate(file);
        // An upright photo or a null file (degree 0) returns before any decoding.
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The file is overwritten as JPEG at quality 100. Bitmap.compress writes no EXIF, so a
        // later call reads 0 and does nothing.
        compressBmpToJpegFile(rotated, file, 100);
        // createBitmap may return the source itself; this check keeps that bitmap from being
        // recycled twice.
        if (rotated != bitmap) {
            recycleBitmap(rotated);
        }
        recycleBitmap(bitmap);
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // outWidth and outHeight must already be filled, as by a decode with inJustDecodeBounds.
        // Example: 4000x3000 for 1000x750 halves to 2000x1500. The loop doubles to 2, then 4, and
        // stops when 2000/4 = 500 falls below 1000, giving 4 and a 1000x750 decode.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * A blurred copy of the bitmap.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap blur(Context context, Bitmap bitmap) {
        // The copy is mutable ARGB_8888, matching the U8_4 element the blur works on, and leaves
        // the caller's bitmap as it was. The blurred pixels are copied back into this copy, which
        // is returned.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, output);
            Allocation result = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(BLUR_RADIUS);
            script.setInput(input);
            script.forEach(result);
            result.copyTo(output);
        } finally {
            // The RenderScript context is destroyed even if the blur throws.
            rs.destroy();
        }
        return output;
    }
}
