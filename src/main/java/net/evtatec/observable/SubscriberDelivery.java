/*
 * Package-private contract for forwarding start, success and error events to a Subscriber;
 * Observable uses ExecutorDelivery.
 */
package net.evtatec.observable;

interface SubscriberDelivery<RESULT> {

    void postStart(Subscriber<? super RESULT> subscriber);

    void postSuccess(RESULT result, Subscriber<? super RESULT> subscriber);

    void postError(Throwable throwable, Subscriber<? super RESULT> subscriber);

}
