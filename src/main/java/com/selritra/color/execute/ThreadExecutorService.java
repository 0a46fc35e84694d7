/*
 * Runs work on one shared background HandlerThread, started when the class loads. Every instance
 * posts to that same looper, and getInstance lazily creates one shared instance.
 */
package com.selritra.color.execute;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadExecutorService extends HandlerExecutorServiceImpl {
    private static ThreadExecutorService sInstance;
    private static final HandlerThread handlerThread = new HandlerThread(
            "ThreadExecutorService"
    );

    static {
        handlerThread.start();
    }

    public static ThreadExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadExecutorService();
        }
        return sInstance;
    }

    public ThreadExecutorService() {
        super(new Handler(handlerThread.getLooper()));
    }

    @Override
    public void execute(Runnable command) {
        // When isHandlerThread reports true, the command runs inline before execute returns
        // instead of being queued behind the caller.
        if (isHandlerThread()) {
            command.run();
        } else {
            super.execute(command);
        }
    }
}
