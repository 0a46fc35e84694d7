package com.tellario.android.component;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background pool (threads from ThreadFactory) and a poster onto the main thread.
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

    /**
     * Runs the task on the background pool and hands it back.
     */
    public Runnable execute(Runnable runnable) {
        mExecutor.execute(runnable);
        return runnable;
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
