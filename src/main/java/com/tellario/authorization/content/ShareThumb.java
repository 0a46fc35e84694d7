/*
 * Wraps a thumbnail image given as a resource id, byte array, path, file or bitmap, passing each
 * source straight to the matching ShareImage constructor.
 */
package com.tellario.authorization.content;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

public class ShareThumb extends ShareImage {
    public ShareThumb(Resources resources, int resId) {
        super(resources, resId);
    }

    public ShareThumb(byte[] data) {
        super(data);
    }

    public ShareThumb(String path) {
        super(path);
    }

    public ShareThumb(File file) {
        super(file);
    }

    public ShareThumb(Bitmap bitmap) {
        super(bitmap);
    }
}
