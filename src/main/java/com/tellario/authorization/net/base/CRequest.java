/*
 * Base for an HTTP request bound to one response handler. It holds the method, the params, a cache
 * flag and a lazily derived cache key, and it turns raw response bytes into a typed result.
 * Construction registers the request with its handler, and the shorter constructors default to GET
 * with caching on.
 */
package com.tellario.authorization.net.base;

import android.support.annotation.StringDef;

import com.tellario.authorization.net.CResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CRequest<BEAN extends CResponse> {

    private static final String LOG_TAG = "CRequest:";

    /**
     * With SOURCE retention this only drives lint checks on the method argument, and at runtime
     * any string is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ CRequest.GET, POST })
    public @interface HttpMethod {

    }

    public static final String GET = "GET";
    public static final String POST = "POST";

    private String mMethod;
    private String mCacheKey;

    /**
     * RequestTask reads this both for the offline fallback and for storing fresh responses.
     * setNeedCache can change it after construction.
     */
    private boolean mNeedCache;

    private final RequestParams mParams;
    private final CResponseHandler<BEAN> mResponseHandler;

    public CRequest(RequestParams params, CResponseHandler<BEAN> responseHandler) {
        this(GET, params, responseHandler, true);
    }

    public CRequest(RequestParams params, CResponseHandler<BEAN> responseHandler, boolean needCache) {
        this(GET, params, responseHandler, needCache);
    }

    public CRequest(@HttpMethod String method, RequestParams params, CResponseHandler<BEAN> responseHandler) {
        this(method, params, responseHandler, true);
    }

    public CRequest(@HttpMethod String method, RequestParams params, CResponseHandler<BEAN> responseHandler,
            boolean needCache) {
        mParams = params;
        mMethod = method;
        mResponseHandler = responseHandler;
        mNeedCache = needCache;
        // A null handler is allowed here, and RequestTask later logs and does nothing for such a
        // request.
        if (responseHandler != null) {
            responseHandler.setRequest(this);
        }
    }

    public RequestParams getParams() {
        return mParams;
    }

    public CResponseHandler<BEAN> getResponseHandler() {
        return mResponseHandler;
    }

    public boolean isNeedCache() {
        return mNeedCache;
    }

    public void setNeedCache(boolean needCache) {
        this.mNeedCache = needCache;
    }

    /**
     * BEAN needs an accessible no-argument constructor. Reflection or parser failures are logged
     * and return null, as does a null class, so callers must handle null.
     */
    public BEAN deliveryResponse(Class<BEAN> zClass, byte[] bfr, String encoding) {
        if (zClass == null) {
            return null;
        }
        try {
            BEAN entity = zClass.newInstance();
            entity.parser(bfr, encoding);
            return entity;
        } catch (Exception e) {
            CALog.e(LOG_TAG, "deliveryResponse class newInstance error.", e);
            return null;
        }
    }

    /**
     * The key is computed once and kept, so later changes to the params do not change it. For
     * non-GET methods the method and the params are part of the key, so different bodies get
     * different entries.
     */
    public String getCacheKey() {
        if (mCacheKey == null) {
            if (GET.equals(mMethod)) {
                // With the same params, a GET key is md5 of toGetUrl() while a POST key is md5 of
                // "POST:" plus that URL, so the two map to different entries.
                mCacheKey = StringUtils.md5(mParams.toGetUrl());
            } else {
                mCacheKey = StringUtils.md5(mMethod + ":" + mParams.toGetUrl());
            }
        }
        return mCacheKey;
    }

    /**
     * Returns the same value as getMethod.
     */
    public String getmMethod() {
        return mMethod;
    }

    public String getMethod() {
        return mMethod;
    }

}
