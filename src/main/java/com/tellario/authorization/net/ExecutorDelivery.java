/*
 * Moves response-handler callbacks onto one Looper thread: each post method wraps its arguments in
 * a PostRunnable subclass and hands it to an Executor that posts it to a Handler, so start,
 * loading, error and completion callbacks run later on that thread instead of the caller's. The
 * Handler and Executor are set once in the constructor and shared by every post, and because all
 * go through one Handler queue they run in the order they were posted. A null response handler is
 * accepted: each runnable checks it only when it runs and then does nothing.
 */
package com.tellario.authorization.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 负责对应的回调
 */
final class ExecutorDelivery {

    private static final String LOG_TAG = "ExecutorDelivery:";

    /**
     * 回调Handler
     */
    private final Handler mHandler;

    /**
     * Execute
     */
    private final Executor mExecutor;

    /**
     * Constructor
     *
     * @param looper  Looper to use for delivering callbacks
     */
    ExecutorDelivery(Looper looper) {
        // With a null looper the no-argument Handler binds to the Looper of the constructing
        // thread, so that thread must already have one; otherwise Android throws while the Handler
        // is built.
        mHandler = looper == null ? new Handler() : new Handler(looper);
        mExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // post only enqueues the runnable, so it runs after the current message on the
                // Looper thread finishes and never inline in the thread that called a post method.
                mHandler.post(command);
            }
        };
    }

    /**
     * 开始请求回调
     *
     * @param responseHandler {@link CResponseHandler}
     */
    void postStart(CResponseHandler<?> responseHandler) {
        mExecutor.execute(new StartRunnable(responseHandler));
    }

    /**
     * 错误回调
     *
     * @param responseHandler {@link CResponseHandler}
     * @param code            错误码
     * @param e               {@link Throwable}
     */
    void onPostError(CResponseHandler<?> responseHandler, int code, Throwable e) {
        mExecutor.execute(new ErrorRunnable(responseHandler, code, e));
    }

    /**
     * 加载中回调
     *
     * @param responseHandler {@link CResponseHandler}
     * @param current         当前进度
     * @param total           文件总大小
     */
    void onPostLoading(CResponseHandler<?> responseHandler, long current, long total) {
        mExecutor.execute(new LoadingRunnable(responseHandler, current, total));
    }

    /**
     * 响应数据解析完成回调
     *
     * @param responseHandler {@link CResponseHandler}
     * @param headers         响应头
     * @param data            数据
     */
    void onPostCompleted(CResponseHandler<?> responseHandler, Header[] headers, byte[] data, boolean fromCache) {
        mExecutor.execute(new CompletedRunnable(responseHandler, headers, data, fromCache));
    }

    /**
     * 响应回调抽象类
     */
    abstract class PostRunnable implements Runnable {
        /**
         * Captured when the callback is posted; it may be null, which each subclass's run checks
         * before calling back.
         */
        protected final CResponseHandler<?> responseHandler;

        protected PostRunnable(CResponseHandler<?> responseHandler) {
            this.responseHandler = responseHandler;
        }
    }

    /**
     * 开始请求时回调
     */
    class StartRunnable extends PostRunnable {

        protected StartRunnable(CResponseHandler<?> responseHandler) {
            super(responseHandler);
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onStart();
            }
        }
    }

    /**
     * 错误回调
     */
    class ErrorRunnable extends PostRunnable {
        final int statusCode;
        final Throwable throwable;

        protected ErrorRunnable(CResponseHandler<?> responseHandler, int statusCode, Throwable t) {
            super(responseHandler);
            this.statusCode = statusCode;
            this.throwable = t;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onError(statusCode, throwable);
            }
        }
    }

    /**
     * 加载中回调
     */
    class LoadingRunnable extends PostRunnable {
        final long total;
        final long current;

        protected LoadingRunnable(CResponseHandler<?> responseHandler, long current, long total) {
            super(responseHandler);
            this.total = total;
            this.current = current;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onLoading(current, total);
            }
        }
    }

    /**
     * 响应数据解析完成回调
     */
    class CompletedRunnable extends PostRunnable {
        final byte[] data;
        final Header[] headers;
        final boolean isCache;

        /**
         * Only references to the headers and data arrays are kept, so changes made to them before
         * the Looper runs this are seen by the callback.
         */
        protected CompletedRunnable(CResponseHandler<?> responseHandler, Header[] headers, byte[] data, boolean isCache) {
            super(responseHandler);
            this.data = data;
            this.headers = headers;
            this.isCache = isCache;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                // isCache is passed through unchanged so the handler can tell a cached delivery
                // from a network one.
                responseHandler.onCompleted(headers, data, isCache);
            }
        }
    }
}
