/*
 * Unchecked exception that carries a Tencent error's code, message and detail in public fields. It
 * is built either from the three values or from a UiError.
 */
package com.tellario.authorization.platform.tencent;

import com.tencent.tauth.UiError;

/**
 * 腾讯平台异常
 */
public class TencentException extends RuntimeException {
    private static final String LOG_TAG = "TencentException:";
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    TencentException(int errorCode, String errorMessage, String errorDetail) {
        // Example: code -1, message "x" and detail null give
        // TencentException.[errorCode=-1,errorMessage=x,errorDetail=null].
        super(String.format("TencentException.[errorCode=%s,errorMessage=%s,errorDetail=%s]", errorCode, errorMessage, errorDetail));
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    TencentException(UiError error) {
        // A null UiError gives a generic message and leaves errorCode at 0 and both strings null.
        super(error == null ? "The Tencent platform error." : String.format("TencentException.[errorCode=%s,errorMessage=%s,errorDetail=%s]", error.errorCode, error.errorMessage, error.errorDetail));
        if (error != null) {
            this.errorCode = error.errorCode;
            this.errorMessage = error.errorMessage;
            this.errorDetail = error.errorDetail;
        }
    }
}
