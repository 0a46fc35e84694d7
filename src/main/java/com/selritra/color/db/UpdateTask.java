/*
 * Runs a subclass's onExecute on the shared background pool and reports start, progress, success
 * or failure to a Callback through a second executor, by default UiThreadExecutorService. execute
 * starts the task only when it is not already running. run marks the task running, posts the
 * start, then posts success or the caught exception, and clears the flag at the end.
 */
package com.selritra.color.db;

import com.tellario.android.component.ThreadHelper;
import com.selritra.color.execute.UiThreadExecutorService;

import java.util.concurrent.Executor;

public abstract class UpdateTask implements Runnable {

    private final Executor executor;

    /**
     * Volatile so that the flag cleared on the worker thread is seen by later execute calls.
     */
    private volatile boolean isRunning;

    public UpdateTask() {
        this(UiThreadExecutorService.getInstance());
    }

    public UpdateTask(Executor executor) {
        this.executor = executor;
    }

    public synchronized boolean execute(Callback callback) {
        // The callback is replaced even when the call returns false, so a running task reports to
        // the newest callback.
        this.mCallback = callback;
        if (!isRunning) {
            isRunning = true;
            ThreadHelper.getDefault().execute(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        isRunning = true;
        deliverStart();

        try {
            onExecute();
            deliverSuccess();
        } catch (Exception ex) {
            deliverError(ex);
        } finally {
            isRunning = false;
        }
    }

    protected long getMax() {
        return 100L;
    }

    protected abstract void onExecute() throws Exception;

    /**
     * Posts total and current to the callback's onTaskProgress through the delivery executor.
     */
    protected void onProgressChanged(long total, long current) {
        deliverProgress(total, current);
    }

    private Callback mCallback;

    private void deliverStart() {
        executor.execute(() -> {
                    // mCallback is read when the posted job runs, not when it is posted, so a
                    // callback swapped in meanwhile gets the event.
                    Callback callback = UpdateTask.this.mCallback;
                    if (callback != null) {
                        callback.onTaskStart();
                    }
                }
        );
    }

    private void deliverSuccess() {
        executor.execute(() -> {
                    Callback callback = UpdateTask.this.mCallback;
                    if (callback != null) {
                        callback.onTaskSuccess();
                    }
                }
        );
    }

    private void deliverError(final Throwable throwable) {
        executor.execute(() -> {
                    Callback callback = UpdateTask.this.mCallback;
                    if (callback != null) {
                        callback.onTaskError(throwable);
                    }
                }
        );
    }

    private void deliverProgress(final long total, final long current) {
        executor.execute(() -> {
                    Callback callback = UpdateTask.this.mCallback;
                    if (callback != null) {
                        callback.onTaskProgress(total, current);
                    }
                }
        );
    }

    public interface Callback {

        void onTaskStart();

        void onTaskSuccess();

        void onTaskError(Throwable ex);

        void onTaskProgress(long total, long current);
    }
}
