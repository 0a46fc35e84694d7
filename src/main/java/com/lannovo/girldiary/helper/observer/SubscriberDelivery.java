package com.lannovo.girldiary.helper.observer;

/**
 * A interface to represent the data delivery to the data consumer.
 *
 * @param <RESULT> The data type specified.
 */
interface SubscriberDelivery<RESULT> {
    /**
     * The implementation should post {@link Subscriber#onStart()} to the data consumer.
     *
     * @param observer The consumer of data.
     */
    void postStart(Subscriber<? super RESULT> observer);

    /**
     * The implementation should post {@link Subscriber#onCompleted(Object)} to the data consumer.
     *
     * @param result   The delivery result static.
     * @param observer The consumer of data.
     */
    void postSuccess(RESULT result, Subscriber<? super RESULT> observer);

    /**
     * The implementation should post {@link Subscriber#onError(Throwable)} to the data consumer.
     *
     * @param error    The delivery result static.
     * @param observer The consumer of data.
     */
    void postError(Throwable error, Subscriber<? super RESULT> observer);
}
