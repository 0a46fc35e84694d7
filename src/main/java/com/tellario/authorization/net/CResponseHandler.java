/*
 * Base class for typed response callbacks. onPreResponseHandler records the encoding, content type
 * and status of a response body, asks the subclass for the raw bytes, and posts them onward. The
 * onPost methods forward start, error, loading and completion events to an ExecutorDelivery bound
 * to a Looper. The byte-array onCompleted converts data into TYPE through the attached request and
 * passes the result to the abstract typed onCompleted. Without setRequest that step does nothing.
 */
package com.tellario.authorization.net;

import android.os.Looper;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;

import java.io.IOException;

public abstract class CResponseHandler<TYPE extends CResponse> {
    private static final String LOG_TAG = "CResponseHandler:";
    private ExecutorDelivery mDelivery;
    private Looper mLooper;
    private int mResponseCode;
    private String mContentType;
    private String mContentEncoding;

    private CRequest<TYPE> mRequest;

    public CResponseHandler() {
        this(null);
    }

    /**
     * A null looper means the creating thread's looper, so the no-argument constructor binds
     * delivery to the thread that builds the handler; Looper.myLooper gives null on a thread
     * without a looper.
     */
    public CResponseHandler(Looper looper) {
        this.mLooper = looper == null ? Looper.myLooper() : looper;
        this.mDelivery = new ExecutorDelivery(mLooper);
    }

    public CRequest<?> getRequest() {
        return mRequest;
    }

    public void setRequest(CRequest<TYPE> request) {
        this.mRequest = request;
    }

    public void onStart() {
    }

    public abstract void onError(final int status, final Throwable e);

    public void onLoading(long total, long current) {
    }

    public abstract void onCompleted(Header[] headers, TYPE response, boolean isOnCached);

    @SuppressWarnings("all")
    public void onCompleted(Header[] headers, byte[] data, boolean isOnCached) {
        if (mRequest != null) {
            // Converts with the encoding recorded by onPreResponseHandler, so that method must
            // have run for this response.
            TYPE response = mRequest.deliveryResponse(getResponseType(), data, mContentEncoding);
            onCompleted(headers, response, isOnCached);
        }
    }

    public abstract Class<TYPE> getResponseType();

    final void onPostStart() {
        mDelivery.postStart(this);
    }

    final void onPostError(final int code, final Throwable t) {
        mDelivery.onPostError(this, code, t);
    }

    final void onPostLoading(long total, long current) {
        mDelivery.onPostLoading(this, total, current);
    }

    final void onPostResponse(Header[] headers, byte[] data, boolean isOnCached) {
        mDelivery.onPostCompleted(this, headers, data, isOnCached);
    }

    final void onPreResponseHandler(Header[] headers, ResponseBody responseBody, boolean isCached) {
        try {
            // Falls back to AuthorizeConfig's encoding when the body reports a null or empty
            // encoding.
            this.mContentEncoding =
                    TextUtils.isEmpty(responseBody.getContentEncoding())
                            ? AuthorizeConfig.getEncoding()
                            : responseBody.getContentEncoding();
            this.mContentType = responseBody.getContentType();
            this.mResponseCode = responseBody.getResponseCode();
            byte[] responseData = getResponseData(responseBody);
            onPostResponse(headers, responseData, isCached);
        } catch (IOException e) {
            // A failure while extracting data becomes an error event carrying the status code,
            // instead of a completion.
            onPostError(responseBody.getResponseCode(), e);
        }
    }

    /**
     * The subclass decides how to pull bytes out of the body; any IOException it throws is routed
     * to onPostError.
     */
    protected abstract byte[] getResponseData(ResponseBody responseBody) throws IOException;

    public String getContentType() {
        return mContentType;
    }

    public String getContentEncoding() {
        return mContentEncoding;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
