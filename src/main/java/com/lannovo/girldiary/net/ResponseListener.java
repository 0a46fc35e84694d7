package com.lannovo.girldiary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.ResUtil;

/**
 * Bridges Volley's success and error callbacks to an ApiListener; the request and listener are set
 * beforehand through the setters. Volley errors become a localized message from string resources,
 * and responses are split into success or error by ApiResponse.fail().
 */
public class ResponseListener<T> implements Response.Listener<ApiResponse<T>>, Response.ErrorListener {

    private ApiListener<T> mApiListener;

    private ApiRequest<T> mApiRequest;

    public ApiListener<T> getApiListener() {
        return mApiListener;
    }

    public void setApiListener(ApiListener<T> apiListener) {
        mApiListener = apiListener;
    }

    public ApiRequest<T> getApiRequest() {
        return mApiRequest;
    }

    public void setApiRequest(ApiRequest<T> apiRequest) {
        mApiRequest = apiRequest;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // link_error is the fallback, kept for NetworkError, ParseError, AuthFailureError and any
        // other error type.
        int errResId = R.string.link_error;
        // NoConnectionError is tested before NetworkError because in Volley it is a subclass of
        // NetworkError and would otherwise fall into that branch.
        if (volleyError instanceof NoConnectionError) {
            errResId = R.string.no_connection;
        } else if  (volleyError instanceof NetworkError) {

        } else if (volleyError instanceof ServerError) {
            errResId = R.string.server_error;
        } else if (volleyError instanceof TimeoutError) {
            errResId = R.string.timeout;
        } else if (volleyError instanceof ParseError) {

        } else if (volleyError instanceof AuthFailureError) {
        }

        // Without a listener the error is dropped; mApiRequest is passed on as set, even if it is
        // null.
        if (mApiListener != null) {
            mApiListener.onError(mApiRequest, ResUtil.getString(errResId));
        }
    }

    @Override
    public void onResponse(ApiResponse<T> data) {
        if (mApiListener != null) {
            // A null body counts as an error, so onResponseError can receive null data.
            if (data != null && !data.fail()) {
                mApiListener.onResponseSuccess(mApiRequest, data);
            } else {
                mApiListener.onResponseError(mApiRequest, data);
            }
        }
    }
}
