/*
 * Adapts Glide's asynchronous bitmap loading to the ResourceLoader callback contract. A Uri is
 * loaded as a Bitmap through the application context from Apps, and each outcome is forwarded to a
 * callback that may be null.
 */
package com.tellario.android.ui.editor.resources;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selritra.color.app.Apps;

import java.io.IOException;

public final class FrescoBitmapLoader implements ResourceLoader<Uri, Bitmap> {

    @Override
    public void performLoad(Uri params, final LoaderCallback<Bitmap> callback) {

        Glide.with(Apps.INSTANCE.getContext())
                .asBitmap()
                .load(params)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onLoaderFinished(bitmap);
                        }
                    }

                    // Glide's error drawable is dropped, so callers only get a bare IOException
                    // with no message.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onLoaderFail(new IOException());
                        }
                    }

                    // Clearing the target is also reported as a failure, so a callback such as
                    // LaceResource may retry the load.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        if (callback != null) {
                            callback.onLoaderFail(new IOException());
                        }
                    }
                });
    }
}
