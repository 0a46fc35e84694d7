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

    private static OkHttpClient mOkHttpClient;

    private static final String mCacheDir = "ok-http";
    private static final long mCacheSize = 8 * 1024 * 1024;
    private static final long mConnectTimeout = 8 * 1000;
    private static final long mReadTimeout = 3 * 1000;

    public static void init(Context context) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpComponent.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = new OkHttpClient();
                    File cacheDir = new File(Constants.Path.CACHE, mCacheDir);
                    mOkHttpClient = new OkHttpClient();
                    mOkHttpClient.setCache(new Cache(cacheDir, mCacheSize));
                    mOkHttpClient.setConnectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
                    mOkHttpClient.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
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
        client.networkInterceptors().add(interceptor);
        return client;
    }
}
