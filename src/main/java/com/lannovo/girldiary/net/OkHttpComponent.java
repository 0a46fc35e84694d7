/*
 * Keeps one process-wide OkHttpClient with an 8 MB disk cache under Constants.Path.CACHE/ok-http,
 * an 8 s connect timeout and a 3 s read timeout. init must run before client() or either
 * cloneClient, which throw otherwise. Clones carry the base configuration but let callers add
 * interceptors without changing the shared client.
 */
package com.lannovo.girldiary.net;

import android.content.Context;

import com.lannovo.girldiary.Constants;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class OkHttpComponent {
    private static final String LOG_TAG = "OkHttpComponent:";
    private static final boolean DEBUG = true;

    private static volatile OkHttpClient mOkHttpClient;

    private static final String mCacheDir = "ok-http";
    private static final long mCacheSize = 8 * 1024 * 1024;
    private static final long mConnectTimeout = 8 * 1000;
    private static final long mReadTimeout = 3 * 1000;

    public static void init(Context context) {
        // Double-checked locking over the volatile field: later calls return without locking, and
        // concurrent first calls build only one client.
        if (mOkHttpClient == null) {
            synchronized (OkHttpComponent.class) {
                if (mOkHttpClient == null) {
                    File cacheDir = new File(Constants.Path.CACHE, mCacheDir);
                    OkHttpClient client = new OkHttpClient();
                    client.setCache(new Cache(cacheDir, mCacheSize));
                    client.setConnectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
                    client.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
                    mOkHttpClient = client;
                }
            }
        }
    }

    public static OkHttpClient client() {
        if (mOkHttpClient == null) {
            throw new RuntimeException("The OkHttpComponent not initialize . ");
        }
        return mOkHttpClient;
    }

    public static OkHttpClient cloneClient() {
        return client().clone();
    }

    public static OkHttpClient cloneClient(Interceptor interceptor) {
        OkHttpClient client = client().clone();
        // The interceptor goes on the clone's network interceptors, so it sees each network
        // request but not responses served from the cache.
        client.networkInterceptors().add(interceptor);
        return client;
    }
}
