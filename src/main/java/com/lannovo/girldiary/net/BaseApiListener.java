/*
 * Default ApiListener that ignores errors and successes and parses res as a plain JsonObject. On a
 * server-reported failure it shows a short toast, preferring errUserMsg over errMsg.
 */
package com.lannovo.girldiary.net;

import android.text.TextUtils;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseApiListener<T> implements ApiListener<T> {

    @Override
    public void onError(ApiRequest<T> request, String errMsg) {

    }

    @Override
    public void onResponseSuccess(ApiRequest<T> request, ApiResponse<T> data) {

    }

    @Override
    public void onResponseError(ApiRequest<T> request, ApiResponse<T> data) {
        // The getters return empty strings for successful responses, so nothing shows then; with
        // both messages empty, no toast appears.
        if (data != null && !TextUtils.isEmpty(data.getErrUserMsg())) {
            ToastUtil.shortToast(AppApplication.getInstance(), data.getErrUserMsg());
        } else if (data!= null && !TextUtils.isEmpty(data.getErrMsg())){
            ToastUtil.shortToast(AppApplication.getInstance(), data.getErrMsg());
        }
    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<JsonObject>>(){}.getType();
    }
}
