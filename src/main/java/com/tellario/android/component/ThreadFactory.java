/*
 * Thread factory that names each thread with a fixed prefix and a counter starting at 1, and logs
 * every creation.
 */
package com.tellario.android.component;

import com.tellario.android.utils.Logs;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {

    private static final boolean DEBUG = true;

    /**
     * Atomic, so concurrent newThread calls always get distinct numbers: #1, #2 and so on.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        String threadName = "LehoCommonsKit #" + mCount.getAndIncrement();
        Logs.INSTANCE.i("The 'ThreadFactory' new thread ." + "[" + threadName + "]");
        return new Thread(r, threadName);
    }

    private static final String LOG_TAG = "ThreadFactory:";
}
