/*
 * Mirrors BitmapFactory's decode overloads and passes each result through BitmapEx.wrap, so
 * decoded bitmaps carry the same density tag as bitmaps made by BitmapEx. A failed decode returns
 * null, which wrap passes through, so callers still have to check for null, as PaintAddCommand
 * does.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryEx {

    /**
     * Caller options such as inJustDecodeBounds are passed unchanged; when no bitmap is returned,
     * wrap simply returns null.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length, opts));
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length));
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName, opts));
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd, outPadding, opts));
    }

    public static Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, resId, opts));
    }

    /**
     * BitmapFactory may already scale resource images for the screen density while decoding; wrap
     * then changes only the density tag and leaves the decoded pixel size as it is.
     */
    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, resId));
    }

    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad,
            BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResourceStream(res, value, is, pad, opts));
    }

    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is, outPadding, opts));
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is));
    }

}
