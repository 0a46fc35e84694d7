/*
 * Hands an asynchronous result back either as the data on success or as a failure message.
 */
package com.tellario.android.api;

public interface Callback<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
