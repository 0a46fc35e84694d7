/*
 * Receives the outcome of an image upload. onStart is an optional no-op hook, while the success
 * and error handlers, which get the response Data, must be implemented.
 */
package com.tellario.android.api;

import android.fast.http.api.Data;

import com.tellario.android.model.upload.UploadImage;

public abstract class UploadCallbacks {

    public void onStart() {

    }

    public abstract void onSuccessful(Data<UploadImage> data);

    public abstract void onError(String tip, Data<UploadImage> data, Throwable throwable);
}
