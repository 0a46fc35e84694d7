/*
 * Passes each callback from the running OnSubscribe to the SubscriberDelivery along with the
 * wrapped Subscriber, so the delivery decides where the Subscriber's methods actually run.
 */
package net.evtatec.observable;

public class SubscriberDelegate<RESULT>{

    private final SubscriberDelivery<RESULT> mSubscriberDelivery;

    private final Subscriber<? super RESULT> mSubscriber;

    public SubscriberDelegate(SubscriberDelivery<RESULT> subscriberDelivery, Subscriber<? super RESULT> subscriber) {
        this.mSubscriberDelivery = subscriberDelivery;
        this.mSubscriber = subscriber;
    }

    public void onStart() {
        mSubscriberDelivery.postStart(mSubscriber);
    }

    public void onCompleted(RESULT result) {
        mSubscriberDelivery.postSuccess(result,mSubscriber);
    }

    public void onError(Throwable throwable) {
        mSubscriberDelivery.postError(throwable,mSubscriber);
    }
}
