package com.lannovo.girldiary.helper.observer;

import net.evtatec.observable.Subscriber;

/**
 * The older code's subscriber of net.evtatec.observable.Observable: onSuccess gets the result
 * (an exception it throws goes to onFailure), and onFailure gets every error.
 */
public abstract class ResponseHandler<T> implements Subscriber<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted(T result) {
        try {
            onSuccess(result);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable);
    }

    public abstract void onSuccess(T result) throws Exception;

    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
