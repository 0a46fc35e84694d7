/*
 * Work that reports its progress through the delegate's onStart, onCompleted and onError
 * callbacks.
 */
package net.evtatec.observable;

public interface OnSubscribe<RESULT> {

    void call(SubscriberDelegate<? super RESULT> subscriber) throws Exception;

}
