/*
 * Runs work on the main looper through a handler. getInstance lazily creates one shared instance.
 */
package com.selritra.color.execute;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutorService extends HandlerExecutorServiceImpl {
    private static UiThreadExecutorService sInstance;

    public static UiThreadExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new UiThreadExecutorService();
        }
        return sInstance;
    }

    public UiThreadExecutorService() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void execute(Runnable command) {
        // When isHandlerThread reports true, the command runs at once inside execute. Otherwise
        // the base class queues it on the main looper.
        if (isHandlerThread()) {
            command.run();
        } else {
            super.execute(command);
        }
    }

}
