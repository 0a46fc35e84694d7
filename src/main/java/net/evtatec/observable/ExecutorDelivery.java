/*
 * Delivers a subscriber's start, success and error callbacks on the handler's thread. Each
 * callback is queued with Handler.post and runs later on that looper, in the order posted, not on
 * the calling thread.
 */
package net.evtatec.observable;

import android.os.Handler;

/**
 * Posts every callback to the handler's thread, in the order they were posted.
 */
final class ExecutorDelivery<RESULT> implements SubscriberDelivery<RESULT> {

    private final Handler mHandler;

    ExecutorDelivery(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void postStart(final Subscriber<? super RESULT> subscriber) {
        mHandler.post(subscriber::onStart);
    }

    @Override
    public void postSuccess(final RESULT result, final Subscriber<? super RESULT> subscriber) {
        // The result reaches the subscriber through onCompleted.
        mHandler.post(() -> subscriber.onCompleted(result));
    }

    @Override
    public void postError(final Throwable throwable, final Subscriber<? super RESULT> subscriber) {
        mHandler.post(() -> subscriber.onError(throwable));
    }
}
