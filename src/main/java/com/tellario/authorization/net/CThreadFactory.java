/*
 * Names each new thread "ColorThread-" plus a counter that starts at 0 and is raised atomically,
 * so concurrent calls never reuse a number.
 */
package com.tellario.authorization.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class CThreadFactory implements ThreadFactory {
    private final AtomicInteger mAtomicInteger = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ColorThread-" + mAtomicInteger.getAndIncrement());
    }
}
