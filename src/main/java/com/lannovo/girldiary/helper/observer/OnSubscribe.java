package com.lannovo.girldiary.helper.observer;

/**
 * {@link Observable}'s 's observer. <p>
 *    Each specific implementation should know the specific type of data must be delivered,
 *    as well as delivering the data and exceptions to the consumer use
 *    the {@link SubscriberDelegate}.
 * <p/>
 * If the data is being streamed, you still need to manually call the {@link Subscriber#onError(Throwable)} in
 * the subscriber's {@link Subscriber#onError(Throwable)} when you want to stop sending data.
 *
 * @param <RESULT> The type of data that will be send.
 * @see Observable
 * @see Subscriber
 * @see SubscriberDelivery
 */
public interface OnSubscribe<RESULT> {
    /**
     * Call to proceed get data.
     *
     * @param observer The consumer of data.
     * @throws Exception Throw it when cannot get data.
     */
    void call(SubscriberDelegate<? super RESULT> observer) throws Exception;
}
