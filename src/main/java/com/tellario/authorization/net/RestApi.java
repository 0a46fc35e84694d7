/*
 * Static entry point that forwards each call to one HttpClient shared by all callers. The get and
 * post overloads return the created request, with or without an explicit cache flag. getSync
 * returns the raw response bytes, and its String overload first wraps the URL in RequestParams.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;

public class RestApi {

    private static final String LOG_TAG = "RestApi:";

    /**
     * Created once at class load, so every call through this class uses this same client instance
     * and its settings.
     */
    private static final HttpClient mHttpClient = new HttpClient();

    public static <T extends CResponse> CRequest<T> get(RequestParams request, HttpResponseHandler<T> responseHandler) {
        return mHttpClient.get(request, responseHandler);
    }

    public static <T extends CResponse> CRequest<T> get(RequestParams request,
            HttpResponseHandler<T> responseHandler, boolean cache) {
        return mHttpClient.get(request, responseHandler, cache);
    }

    public static <T extends CResponse> CRequest<T> post(RequestParams request, HttpResponseHandler<T> responseHandler) {
        return mHttpClient.post(request, responseHandler);
    }

    public static <T extends CResponse> CRequest<T> post(RequestParams request,
            HttpResponseHandler<T> responseHandler, boolean cache) {
        return mHttpClient.post(request, responseHandler, cache);
    }

    public static byte[] getSync(String url) {
        RequestParams request = new RequestParams(url);
        return getSync(request);
    }

    public static byte[] getSync(RequestParams params) {
        return mHttpClient.getSynchronize(params);
    }
}
