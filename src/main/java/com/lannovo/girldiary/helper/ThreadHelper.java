package com.lannovo.girldiary.helper;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread (execute) on a pool of ThreadFactory threads, and posts work to
 * the main thread (post, postDelayed, removeCallbacks) through a HandlerPoster.
 */
public final class ThreadHelper {

    private static volatile ThreadHelper sDefault;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory());
    private final HandlerPoster mPoster = new HandlerPoster(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static ThreadHelper getDefault() {
        if (sDefault == null) {
            synchronized (ThreadHelper.class) {
                if (sDefault == null) {
                    sDefault = new ThreadHelper();
                }
            }
        }
        return sDefault;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public boolean post(Runnable runnable) {
        return mPoster.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mPoster.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        mPoster.removeCallbacks(runnable);
    }
}
