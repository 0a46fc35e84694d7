/*
 * Mirrors BitmapFactory's decode overloads one for one and passes each decoded result through
 * BitmapEx.wrap, so it carries the shared default density. When BitmapFactory returns null, as for
 * undecodable data or options with inJustDecodeBounds set, the null passes through unchanged.
 */
package com.tellario.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryEx {


    public static Bitmap decodeFile(String pathName) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName));
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName, opts));
    }


    public static Bitmap decodeResource(Resources res, int id) {
        // wrap runs after decoding, so the density that BitmapFactory assigns from the resource's
        // folder or from opts is replaced by the shared default.
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id));
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id, opts));
    }


    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResourceStream(res, value, is, pad, opts));
    }


    /**
     * offset and length pick the bytes to decode inside data; BitmapFactory rejects a range that
     * falls outside the array.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length));
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length, opts));
    }


    public static Bitmap decodeStream(InputStream is) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is));
    }

    public static Bitmap decodeStream(InputStream is, Rect pad, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is, pad, opts));
    }


    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect pad, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd, pad, opts));
    }
}
