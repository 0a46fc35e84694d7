/*
 * Runs an OnSubscribe on ThreadComponent's executor and relays its callbacks to a Subscriber
 * through an ExecutorDelivery built around the handler from ThreadComponent.getMainHandler().
 */
package net.evtatec.observable;

public final class Observable<T> {

    private OnSubscribe<T> mOnSubscribe;

    private SubscriberDelivery<T> mSubscriberDelivery;


    public static <E> Observable<E> create(OnSubscribe<E> onSubscribe) {
        return new Observable<E>(onSubscribe);
    }

    public Observable(OnSubscribe<T> onSubscribe) {
        this.mOnSubscribe = onSubscribe;
        this.mSubscriberDelivery = new ExecutorDelivery<T>(ThreadComponent.getComponent().getMainHandler());
    }

    public void subscribe(Subscriber<? super T> subscriber){
        // Each call builds a new delegate and runnable, so subscribing twice runs the OnSubscribe
        // twice.
        execute(new SubscriberThread<T>(mOnSubscribe,new SubscriberDelegate<T>(mSubscriberDelivery,subscriber)));
    }

    public void execute(SubscriberThread<? super T> subscriberThread){
        ThreadComponent.getComponent().execute(subscriberThread);
    }
}
