/*
 * Adapts an upload callback to responses shaped as ApiResponse<Map<String, String>>. It gives the
 * full generic type so the upload request can parse the JSON body into that shape. It then screens
 * each parsed body before passing it to subclasses through onResponseSuccess. onStart, onLoading
 * and onError are empty defaults that subclasses may override.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.lannovo.girldiary.net.ApiResponse;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class ApiResponseCallback implements UploadCallback<ApiResponse<Map<String, String>>> {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "ApiResponseCallback:";

    private static final boolean DEBUG = true;


    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // literal would lose. FileUploadRequest passes this Type to GsonUtil.fromJson.
        return new TypeToken<ApiResponse<Map<String, String>>>() {
        }.getType();
    }

    @Override
    public void onStart() {

    }

    @Override
    public final void onSuccess(Response response, ApiResponse<Map<String, String>> apiResponse) {

        // A null body becomes a CONVERTER error, and a body whose success() is false becomes a
        // SERVER error. Both use an empty message, and in both cases onResponseSuccess is skipped.
        if (apiResponse == null) {
            onError(HttpException.converter("", new RuntimeException()));
            return;
        }

        if (!apiResponse.success()) {
            onError(HttpException.server("", new RuntimeException()));
            return;
        }

        onResponseSuccess(response, apiResponse);
    }

    @SuppressWarnings("UnusedDeclaration")
    public abstract void onResponseSuccess(Response response, ApiResponse<Map<String, String>> apiResponse);


    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onError(@NonNull HttpException e) {

    }
}
