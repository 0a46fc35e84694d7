/*
 * Wraps a bitmap that is already decoded, together with a string key. The static factories decode
 * eagerly from a file path or a resource id. release() recycles the bitmap, after which isValid()
 * is false. A failed decode leaves the bitmap null, which isValid() also reports as invalid.
 */
package com.tellario.android.ui.editor.resources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellario.android.ui.editor.utils.ResourceUtils;

public final class BitmapResource extends BaseResource<Bitmap> {
    public static final BitmapResource EMPTY = new BitmapResource("empty", null);

    public static BitmapResource of(String resourcePath) {
        return of(resourcePath, null);
    }

    public static BitmapResource of(String resourcePath, BitmapFactory.Options opts) {
        // The key is the path's hash code as text, so the same path always yields an equal
        // resource.
        String resourceKey = String.valueOf(resourcePath.hashCode());
       final Bitmap resource = BitmapFactory.decodeFile(resourcePath, opts);
        return new BitmapResource(resourceKey, resource);
    }

    public static BitmapResource of(Resources resources, int res) {
        return of(resources, res, null);
    }

    public static BitmapResource of(Resources resources, int res, BitmapFactory.Options opts) {
        // The key is the resource id as text: id 2131 gives key "2131".
        String resourceKey = String.valueOf(res);
        final Bitmap resource = BitmapFactory.decodeResource(resources, res, opts);
        return new BitmapResource(resourceKey, resource);
    }

    private final String resourceKey;

    private final Bitmap resource;

    public BitmapResource(String resourceKey, Bitmap resource) {
        this.resourceKey = resourceKey;
        this.resource = resource;
    }

    @Override
    public Bitmap resource() {
        return resource;
    }

    @Override
    public String resourceKey() {
        return resourceKey;
    }

    @Override
    public int getTotalByte() {
        return ResourceUtils.getBitmapTotalByte(resource);
    }

    @Override
    public boolean isValid() {
        return resource != null && !resource.isRecycled();
    }

    @Override
    public void release() {
        // The isValid() guard skips recycling a null or already recycled bitmap.
        if (isValid()) {
            resource.recycle();
        }
    }
}
