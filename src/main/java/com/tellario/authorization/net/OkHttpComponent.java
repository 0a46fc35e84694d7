/*
 * Holds one process-wide OkHttpClient, created eagerly in a static initialiser with a disk
 * response cache under the http cache directory and 30-second read, write and connect timeouts.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpComponent {

    private static final OkHttpComponent mOkHttpComponent;
    private OkHttpClient mOkHttpClient;
    private static final String TAG = "OkHttpComponent";
    //缓存地址
    private static final String CACHE_DIR = "http";

    static {
        mOkHttpComponent = new OkHttpComponent();
    }

    public static OkHttpComponent get() {
        return mOkHttpComponent;
    }

    private OkHttpComponent() {
        File cacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
        // 1024 * 1024 * 4 = 4,194,304 bytes is the most the cache may keep on disk.
        Cache cache = new Cache(cacheDir, 1024 * 1024 * 4);
        mOkHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                //单独设置读写连接时间
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient client() {
        // Each call builds a new client from the shared one's builder, keeping its cache, settings
        // and connection pool, so a caller can change its copy without affecting others.
        return mOkHttpClient.newBuilder().build();
    }

}
