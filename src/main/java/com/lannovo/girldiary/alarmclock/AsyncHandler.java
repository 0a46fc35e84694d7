package com.lannovo.girldiary.alarmclock;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the alarm receiver's work off the main thread, one task after another.
 */
public class AsyncHandler {

    private static final Handler sHandler;

    static {
        HandlerThread thread = new HandlerThread("AsyncHandler");
        thread.start();
        sHandler = new Handler(thread.getLooper());
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
