/*
 * Volley request that posts ParamBuild parameters and turns the reply body into a typed
 * ApiResponse. On a worker thread, parseNetworkResponse decodes the bytes and parses them with the
 * listener's response type. When a cache time is set, it also writes successful bodies to the disk
 * string cache under the parameters' cache key. deliverResponse then hands the result to the
 * ResponseListener.
 */
package com.lannovo.girldiary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lannovo.girldiary.cache.DiskLruStringCache;
import com.lannovo.girldiary.utils.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

public class ApiRequest<T> extends com.android.volley.Request<ApiResponse<T>> {

    private ParamBuild mParams;
    private final ResponseListener<T> mListener;
    private long mCacheTime; // 缓存时间


    public ApiRequest(int method, String url, ParamBuild params, ResponseListener<T> listener, long cacheTime) {
        super(method, url, listener);
        this.mListener = listener;
        this.mParams = params;
        this.mCacheTime = cacheTime;

        // Volley retries once; with a backoff multiplier of 1, the retry's timeout grows from
        // 10000 ms to 20000 ms.
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        setRetryPolicy(policy);
    }

    /**
     * 通过cacheTime 指定缓存时间
     */
    public ApiRequest(String url, ParamBuild params, ResponseListener<T> listener, long cacheTime) {
        this(Request.Method.POST, url, params, listener, cacheTime);
    }

    /**
     * 通过POST方法请求
     */
    public ApiRequest(String url, ParamBuild params, ResponseListener<T> listener) {
        // A cache time of 0 turns off the disk-cache write in parseNetworkResponse.
        this(Request.Method.POST, url, params, listener, 0);
    }

    /**
     * Returns the cmd parameter, or an empty string when there are no params, no cmd key, or
     * getParams throws.
     */
    public String getCmd() {
        try {
            Map<String, String> params = getParams();
            if (params != null && params.containsKey("cmd")) {
                return params.get("cmd");
            }
        } catch (AuthFailureError authFailureError) {
        }
        return "";
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? null : mParams.get();
    }

    /**
     * 非主线程
     */
    @Override
    protected Response<ApiResponse<T>> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResponse<T>> r;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtil.d("requestUrl:" + getUrl() + mParams.getParamsUrl());
            LogUtil.d("----------request response start ------------");
            LogUtil.d(jsonString);
            LogUtil.d("----------request response end ------------");
            // Without a listener type, res is parsed as a generic JsonObject.
            ApiResponse<T> apiResult = ApiResultParser.parse(jsonString,
                    mListener != null && mListener.getApiListener() != null ? mListener.getApiListener().getApiResponseType() : new TypeToken<ApiResponse<JsonObject>>(){}.getType());

            // Only replies whose err is "ok" are cached; a null parse result or an error reply is
            // never stored.
            if (mCacheTime > 0 && apiResult != null && apiResult.success() && mParams != null) {
                DiskLruStringCache.getInstance().putString(mParams.getCacheKey(), jsonString, mCacheTime);
                LogUtil.d("ApiResponse saveCache:" + jsonString.length() + " cacheKey:" + mParams.getCacheKey());
            }

            // A null apiResult is still sent on as a success, so the ResponseListener can receive
            // null.
            r = Response.success(apiResult, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // An UnsupportedEncodingException from the charset name ends up here as a ParseError.
            r = Response.error(new ParseError(e));
        }
        return r;
    }

    @Override
    protected void deliverResponse(ApiResponse<T> response) {
        // With no listener, the response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

}
