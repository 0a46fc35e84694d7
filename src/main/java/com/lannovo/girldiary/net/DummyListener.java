/*
 * ApiListener that ignores every callback; its only behavior is to supply the JsonObject response
 * type, so the body can still be parsed.
 */
package com.lannovo.girldiary.net;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DummyListener<T> implements ApiListener<T> {

    @Override
    public void onError(ApiRequest<T> request, String errMsg) {
    }

    @Override
    public void onResponseSuccess(ApiRequest<T> request, ApiResponse<T> response) {

    }

    @Override
    public void onResponseError(ApiRequest<T> request, ApiResponse<T> response) {

    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<JsonObject>>(){}.getType();
    }

}
