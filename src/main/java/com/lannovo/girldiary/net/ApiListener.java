/*
 * Callback contract for a typed API call: hooks for transport errors, successful responses and
 * server-reported failures, plus the reflected type that Gson uses to parse the body.
 */
package com.lannovo.girldiary.net;

import java.lang.reflect.Type;

public interface ApiListener<T> {

    /**
     * 请求出错时回调
     */
    public void onError(ApiRequest<T> request, final String errMsg);

    /**
     * 返回数据成功
     */
    public void onResponseSuccess(ApiRequest<T> request, ApiResponse<T> data);

    public void onResponseError(ApiRequest<T> request, ApiResponse<T> data);

    /**
     * 获取ApiResponse<T>实现类
     */
    public Type getApiResponseType();

}
