/*
 * Reports one of two outcomes: a value of type T, or a Throwable.
 */
package com.lannovo.girldiary.listener;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(Throwable error);
}
