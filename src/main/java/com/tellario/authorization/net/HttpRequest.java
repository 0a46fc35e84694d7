package com.tellario.authorization.net;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;

/**
 * Http/Https请求
 *
 */
class HttpRequest<T extends CResponse> extends CRequest<T> {

    private static final String LOG_TAG = "HttpRequest:";

    /**
     * Constructor
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     */
    HttpRequest(RequestParams requestParams, CResponseHandler<T> responseHandler) {
        // Adds no behaviour of its own. Each constructor forwards its arguments unchanged to
        // CRequest, so method, cache and callback handling are decided there.
        super(requestParams, responseHandler);
    }

    /**
     * Constructor
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @param fromCache       如果缓存有数据则调用缓存
     */
    HttpRequest(RequestParams requestParams, CResponseHandler<T> responseHandler, boolean fromCache) {
        super(requestParams, responseHandler, fromCache);
    }

    /**
     * Constructor
     *
     * @param method          请求方式,如GET/POST
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     */
    HttpRequest(String method, RequestParams requestParams, CResponseHandler<T> responseHandler) {
        // Without fromCache the CRequest default applies. HttpClient always passes fromCache
        // explicitly.
        super(method, requestParams, responseHandler);
    }

    /**
     * Constructor
     *
     * @param method          请求方式,如GET/POST
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @param fromCache       如果缓存有数据则调用缓存
     */
    HttpRequest(String method, RequestParams requestParams, CResponseHandler<T> responseHandler, boolean fromCache) {
        super(method, requestParams, responseHandler, fromCache);
    }
}
