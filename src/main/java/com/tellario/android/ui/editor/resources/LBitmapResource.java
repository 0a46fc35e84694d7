package com.tellario.android.ui.editor.resources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tellario.android.ui.editor.utils.ResourceUtils;

import java.io.File;

public class LBitmapResource extends BaseResource<Bitmap> {
    /**
     * Built on Uri.EMPTY, which has no scheme, so calling performDecode() on it throws
     * IllegalArgumentException.
     */
    public static final LBitmapResource EMPTY = new LBitmapResource(Uri.EMPTY, null, null);

    public static LBitmapResource of(String resourcePath) {
        return of(resourcePath, null);
    }

    public static LBitmapResource of(String resourcePath, BitmapFactory.Options opts) {
        final File file = new File(resourcePath);
        final Uri resourceUri = Uri.fromFile(file);
        return new LBitmapResource(resourceUri, null, opts);
    }

    public static LBitmapResource of(Resources resources, int res) {
        return of(resources, res, null);
    }

    public static LBitmapResource of(Resources resources, int res, BitmapFactory.Options opts) {
        final String path = "res:///" + res;
        final Uri resourceUri = Uri.parse(path);
        return new LBitmapResource(resourceUri, resources, opts);
    }

    private final String resourceKey;

    private final Uri resourceUri;

    /**
     * Not final: performDecode() fills it, and release() recycles it without clearing the
     * reference.
     */
    private       Bitmap resource;

    private final BitmapFactory.Options opts;

    private final Resources contextResources;

    public LBitmapResource(Uri resourceUri, Resources resources, BitmapFactory.Options opts) {
        this.resourceKey = String.valueOf(resourceUri.hashCode());
        this.contextResources = resources;
        this.resourceUri = resourceUri;
        this.opts = opts;
    }

    public void performDecode() {
        // Decoding is skipped while a live bitmap exists, so repeated calls are cheap; after
        // release() a call decodes again.
        if (!isValid()) {
            final String scheme =  resourceUri.getScheme();
            if ("res".equalsIgnoreCase(scheme)) {
                int res;
                try {
                    // path is "/<resource id>"
                    res = Integer.parseInt(resourceUri.getPath().trim().substring(1));
                } catch (NumberFormatException e) {
                    // A non-numeric path such as "/abc" is reported as an unsupported Uri instead
                    // of a NumberFormatException.
                    throw new IllegalArgumentException("Unsupported resourceUri " + resourceUri);
                }
                // Only the resource-id factory sets contextResources; the file-path factory passes
                // null.
                resource = BitmapFactory.decodeResource(contextResources, res, opts);
            } else if ("file".equalsIgnoreCase(scheme)) {
                resource = BitmapFactory.decodeFile(resourceUri.getPath(), opts);
            } else {
                throw new IllegalArgumentException("Unsupported resourceUri " + resourceUri);
            }
        }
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
        if (isValid()) {
            resource.recycle();
        }
    }

}
