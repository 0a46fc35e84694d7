package com.lannovo.girldiary.helper.observer;

/**
 * A interface to represent the data delivery callback
 * when the call is running through the {@link Observable}.
 * <p/>
 * If the data is being streamed, you still need to manually call the {@link #onError(Throwable)} when
 * you want to stop the data stream.
 *
 * @param <RESULT> The data type of the receive.
 */
public interface Subscriber<RESULT> {
    /**
     * Invoked before the Observable begins fetching data.
     */
    void onStart();

    /**
     * Called when the {@link Observable} has fetched all of the data.
     * After this method, no more data will be follow.
     *
     * @param result The result that has been delivered.
     */
    void onCompleted(RESULT result);

    /**
     * Invoked when a exception occur during getting data or delivering data to the data delivery.
     *
     * @param throwable The exception.
     */
    void onError(Throwable throwable);
}
