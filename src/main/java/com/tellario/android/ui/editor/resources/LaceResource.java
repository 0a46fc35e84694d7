/*
 * Holds a remotely loaded bitmap identified by an image key. Construction at once starts an
 * asynchronous load of the URL through FrescoBitmapLoader, with this object as its own callback.
 * By default the URL comes from the key through Http. On success the bitmap is stored and the
 * EditorEvent listener gets MsgEvent 8; a failure retries once and then reports MsgEvent 9.
 * release() detaches the listener, so late results notify nobody.
 */
package com.tellario.android.ui.editor.resources;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.MsgEvent;
import com.tellario.android.ui.editor.utils.ResourceUtils;
import com.selritra.color.network.Http;

public class LaceResource extends BaseResource<Bitmap> implements ResourceLoader.LoaderCallback<Bitmap> {
    public static LaceResource of(EditorEvent event, String key) {
        return of(event, key, Http.INSTANCE.getImageUrl(key));
    }

    public static LaceResource of(EditorEvent event, String key, String url) {
        return new LaceResource(event, key, url);
    }

    private final ResourceLoader<Uri, Bitmap> loader = new FrescoBitmapLoader();

    private final String url;

    private final String resourceKey;

    private Bitmap resource;

    private EditorEvent event;

    /**
     * Allows a single retry; each failure decrements it until it reaches zero.
     */
    private int retryCount = 1;

    public LaceResource(EditorEvent event, String key, String url) {
        this.event = event;
        this.resourceKey = key;
        this.url = url;
        performLoadResource();
    }

    public void performLoadResource() {
        // A null or empty url makes this a no-op, so the resource stays invalid for good.
        if (!isValid() && !TextUtils.isEmpty(url)) {
            loader.performLoad(Uri.parse(url), this);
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
        event = null;
        // The bitmap stays owned by the image library's cache, so only the reference is dropped.
        resource = null;
    }

    @Override
    public void onLoaderFinished(Bitmap result) {
        // The result is stored even after release(); only the notification is suppressed once
        // event is null.
        resource = result;
        if (event != null) {
            event.onEvent(this, new MsgEvent(8, resourceKey));
        }
    }

    @Override
    public synchronized void onLoaderFail(Exception e) {
        if (retryCount <= 0) {
            if (event != null) {
                event.onEvent(this, new MsgEvent(9, resourceKey));
            }
        } else {
            retryCount--;
            performLoadResource();
        }

    }
}
