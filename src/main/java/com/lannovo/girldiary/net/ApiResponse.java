/*
 * Envelope for every API reply, where err equal to "ok" (ignoring case) means success. On success
 * the error getters return empty strings; only on failure do they expose errType, err, errMsg and
 * errUserMsg. res holds the typed payload and ext holds extra fields. A flag marks replies
 * replayed from the disk cache.
 */
package com.lannovo.girldiary.net;

import com.lannovo.girldiary.model.base.Ext;

public class ApiResponse<T> {

    public static final String ERR_OK = "ok";
    private String errType; // such as "err.auth", "err.lessPar" ...
    private String err; // 错误code
    private String errMsg; // 错误消息
    private String errUserMsg; // 错误供用户友好显示的消息
    public T res; // 返回
    Ext ext; // 非标准话返回字段
    private boolean _mFromCache;

    public boolean isResList() {
        return res instanceof ResList;
    }
    public boolean needLogin() {
        return "err.auth.loginNeed".equalsIgnoreCase(getErr()) || "err.auth.needLogin".equalsIgnoreCase(getErr());
    }
    /**
     * A null err counts as a failure, because equalsIgnoreCase(null) is false.
     */
    public boolean fail() {
        return !ERR_OK.equalsIgnoreCase(err);
    }
    public boolean success() {
        return !fail();
    }

    public String getErrType() {
        return fail() ? errType : "";
    }

    public String getErr() {
        return fail() ? err : "";
    }

    public String getErrMsg() {
        return fail() ? errMsg : "";
    }

    public String getErrUserMsg() {
        return fail() ? errUserMsg : "";
    }

    public T getRes() {
        return res;
    }

    public Ext getExt() {
        return ext;
    }

    public boolean isFromCache() {
        return _mFromCache;
    }

    public void setFromCache(boolean isFromCache) {
        this._mFromCache = isFromCache;
    }

}
