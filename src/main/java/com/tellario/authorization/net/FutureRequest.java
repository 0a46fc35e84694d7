/*
 * Performs one blocking GET when called, building the URL from the request parameters and sending
 * it with the shared OkHttp client. It returns the whole body as bytes on a successful status and
 * null on a non-success status or any exception, so callers see every failure only as null.
 */
package com.tellario.authorization.net;

import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Future模式请求类
 */
class FutureRequest implements Callable<byte[]> {

    private static final String LOG_TAG = "FutureRequest:";

    /**
     * 请求参数
     */
    private RequestParams mRequestParams;

    /**
     * Constructor
     *
     * @param requestParams 请求参数
     */
    FutureRequest(RequestParams requestParams) {
        this.mRequestParams = requestParams;
    }

    @Override
    public byte[] call() throws Exception {
        try {
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(mRequestParams.toGetUrl()).get().build();
            Response resp = OkHttpComponent.get().client().newCall(request).execute();
            if (!resp.isSuccessful()) {
                resp.close();
                return null;
            }
            return resp.body().bytes();
        }catch (Exception e){
            return null;
        }

    }
}
