/*
 * Fetches an image over HTTP with the caller's OkHttpClient and decodes the response body into a
 * Bitmap. Results reach the LoaderCallback on OkHttp's background thread. Exceptions and
 * OutOfMemoryError raised while reading or decoding are routed into onFailure, so the callback
 * sees one failure path.
 */
package com.tellario.android.ui.editor.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class OkHttpBitmapLoader implements ResourceLoader<String, Bitmap> {

    private OkHttpClient client;

    public OkHttpBitmapLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void performLoad(final String url, final LoaderCallback<Bitmap> callback) {
        final Request request = new Request.Builder().url(url).build();

        // enqueue returns at once, so performLoad never blocks the caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onLoaderFail(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    byte[] bytes = response.body().bytes();
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // passed to onLoaderFinished as a success.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (callback != null) {
                        callback.onLoaderFinished(bitmap);
                    }
                } catch (IOException e) {
                    onFailure(request, e);
                } catch (Exception|OutOfMemoryError e) {
                    onFailure(request, new IOException(e));
                }
            }
        });
    }
}
