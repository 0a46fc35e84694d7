/*
 * Receives the start, result and error callbacks relayed from a SubscriberDelegate.
 */
package net.evtatec.observable;

public interface Subscriber<RESULT>{

    void onStart();

    void onError(Throwable throwable);

    void onCompleted(RESULT result);

}
