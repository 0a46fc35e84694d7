package net.evtatec.observable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads an Observable's work runs on, and the main-thread handler its callbacks go to.
 */
final class ThreadComponent {

    private static final ThreadComponent COMPONENT = new ThreadComponent();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    static ThreadComponent getComponent() {
        return COMPONENT;
    }

    Handler getMainHandler() {
        return mMainHandler;
    }

    void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
