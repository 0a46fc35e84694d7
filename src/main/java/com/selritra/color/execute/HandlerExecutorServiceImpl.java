/*
 * Runs an ExecutorService's work on one Android Handler, so every task executes on that handler's
 * looper thread in post order. Shutdown is only a flag: once set, new posts are refused, and
 * isTerminated reports the same flag without waiting for queued work. A periodic ScheduledTask
 * posts itself again after each successful run, so a failure, a cancel or shutdown ends its cycle.
 */
package com.selritra.color.execute;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * {@link HandlerExecutorService} over an Android {@link Handler}: commands are posted to the
 * handler's looper, delayed ones with postDelayed; cancelling a scheduled future removes its post.
 */
public abstract class HandlerExecutorServiceImpl extends AbstractExecutorService implements HandlerExecutorService {

    private final Handler mHandler;
    private volatile boolean mShutdown;

    protected HandlerExecutorServiceImpl(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean isHandlerThread() {
        return Looper.myLooper() == mHandler.getLooper();
    }

    @Override
    public void quit() {
        shutdown();
        // quitSafely still runs messages already due and drops later ones, so pending delayed
        // tasks never run.
        mHandler.getLooper().quitSafely();
    }

    @Override
    public void execute(Runnable command) {
        // A false from post, as on a looper that has quit, is also reported as a rejection.
        if (mShutdown || !mHandler.post(command)) {
            throw new RejectedExecutionException("HandlerExecutorService is shut down");
        }
    }

    @Override
    public void shutdown() {
        mShutdown = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        mShutdown = true;
        // The null token removes every pending callback and message of this handler, including
        // ones posted outside this executor; the removed tasks are not returned.
        mHandler.removeCallbacksAndMessages(null);
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return mShutdown;
    }

    @Override
    public boolean isTerminated() {
        return mShutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        // On the handler thread, waiting for the marker below would block the very thread that
        // must run it, so the flag is returned at once.
        if (!mShutdown || isHandlerThread()) {
            return mShutdown;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // A marker posted now runs after the tasks already due, so the wait ends once those have
        // run; tasks due later are not waited for.
        if (!mHandler.post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        })) {
            // A refused post means the looper has quit, which counts as terminated.
            return true;
        }
        try {
            return latch.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return post(new ScheduledTask<Void>(command, null, unit.toMillis(delay), 0), unit.toMillis(delay));
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return post(new ScheduledTask<>(callable, unit.toMillis(delay)), unit.toMillis(delay));
    }

    /**
     * Runs first after initialDelay, then every period counted from each start.
     */
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return post(new ScheduledTask<Void>(command, null, unit.toMillis(initialDelay), unit.toMillis(period)), unit.toMillis(initialDelay));
    }

    /**
     * Runs first after initialDelay, then each time delay after the previous run ended.
     */
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return post(new ScheduledTask<Void>(command, null, unit.toMillis(initialDelay), -unit.toMillis(delay)), unit.toMillis(initialDelay));
    }

    private <V> ScheduledTask<V> post(ScheduledTask<V> task, long delayMillis) {
        // Negative delays are clamped to 0 for the post, while the task's mTime keeps the
        // unclamped time.
        if (mShutdown || !mHandler.postDelayed(task, Math.max(0, delayMillis))) {
            throw new RejectedExecutionException("HandlerExecutorService is shut down");
        }
        return task;
    }

    private final class ScheduledTask<V> extends FutureTask<V> implements ScheduledFuture<V> {
        /**
         * 0: once; > 0: fixed rate; < 0: fixed delay (negated).
         */
        private final long mPeriod;
        /**
         * Next due time on SystemClock.uptimeMillis, the clock postAtTime uses.
         */
        private long mTime;

        ScheduledTask(Runnable runnable, V result, long delayMillis, long period) {
            super(runnable, result);
            mTime = SystemClock.uptimeMillis() + delayMillis;
            mPeriod = period;
        }

        ScheduledTask(Callable<V> callable, long delayMillis) {
            super(callable);
            mTime = SystemClock.uptimeMillis() + delayMillis;
            mPeriod = 0;
        }

        @Override
        public void run() {
            // Periodic tasks use runAndReset, which gives false when the run threw or the task was
            // cancelled; no repost follows then.
            if (mPeriod == 0) {
                super.run();
            } else if (runAndReset() && !mShutdown) {
                // With period 500 and mTime 1000, fixed rate posts at 1500 however long the run
                // took; fixed delay (mPeriod -500) after a run ending at 1300 posts at 1800.
                mTime = mPeriod > 0 ? mTime + mPeriod : SystemClock.uptimeMillis() - mPeriod;
                mHandler.postAtTime(this, mTime);
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Removing the pending post takes the task off the queue at once instead of leaving a
            // cancelled task to be dequeued.
            mHandler.removeCallbacks(this);
            return super.cancel(mayInterruptIfRunning);
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(mTime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }
    }
}
