/*
 * Adapts ApiListener into an onSuccess/onFailure pair and works out by reflection the ApiResponse
 * type that the parser should produce for the subclass's entry type. The three ApiListener
 * delivery methods are final and route failures into onFailure: exceptions from the data check or
 * from onSuccess, server errors and transport errors.
 */
package com.lannovo.girldiary.net;

import android.text.TextUtils;

import com.lannovo.girldiary.utils.Preconditions;
import com.google.gson.reflect.TypeToken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<ENTRY> implements ApiListener<ENTRY> {

    private static final String LOG_TAG = "ResponseCallback:";
    private static final boolean DEBUG = true;

    /**
     * Resolved once during construction, when getClass() already returns the concrete subclass.
     */
    private Type mResultType = resolveResultType();

    /**
     * Walks up from the runtime class to the direct subclass of ResponseCallback and reads its
     * type argument, so B extends A extends ResponseCallback<User> yields ApiResponse<User>. A
     * subclass that extends ResponseCallback without a type argument falls back to a token that
     * holds only the type variable ENTRY.
     */
    private Type resolveResultType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != ResponseCallback.class) {
            clazz = clazz.getSuperclass();
        }
        Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type entryType = ((ParameterizedType) superType).getActualTypeArguments()[0];
            return $Gson$Types.newParameterizedTypeWithOwner(null, ApiResponse.class, entryType);
        }
        return new TypeToken<ApiResponse<ENTRY>>(){}.getType();
    }

    public void onStart() {}

    public abstract void onSuccess(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data);

    public void onFailure(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data, String errMsg) {
    }

    @Override
    public final void onResponseSuccess(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data) {
        try {
            Preconditions.checkNotNull(data);
            onSuccess(request, data);
        } catch (Exception e) {
            e.printStackTrace();
            // errMsg is null on this path and data may be null too, so onFailure has to handle
            // both.
            onFailure(request, data, null);
        }
    }

    @Override
    public final void onResponseError(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data) {
        String errMsg = null;
        if(data != null) {
            // Prefers errMsg and falls back to errUserMsg when it is empty; with null data the
            // message stays null.
            if(!TextUtils.isEmpty(data.getErrMsg())) {
                errMsg = data.getErrMsg();
            }else {
                errMsg = data.getErrUserMsg();
            }
        }
        onFailure(request, data, errMsg);
    }

    @Override
    public final void onError(ApiRequest<ENTRY> request, String errMsg) {
        onFailure(request, null, errMsg);
    }

    @Override
    public Type getApiResponseType() {
        return mResultType;
    }
}
