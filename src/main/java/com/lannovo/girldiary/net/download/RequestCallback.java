package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Response;

/**
 * Receives one request's start, its successful parsed result, transfer progress and failure.
 */
public interface RequestCallback<RESPONSE> {

    void onStart();

    void onSuccess(Response response, RESPONSE result);

    void onLoading(long total, long current, boolean isChanged);

    void onError(@NonNull HttpException e);
}
