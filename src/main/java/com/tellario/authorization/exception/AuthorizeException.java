/*
 * Unchecked exception that carries a numeric error code and a message in public fields, built
 * either directly or through the static convert factories.
 */
package com.tellario.authorization.exception;

public class AuthorizeException extends RuntimeException {
    private static final String LOG_TAG = "AuthorizeException:";
    public int errCode;
    public String errMsg;

    /**
     * Codes run from 90001 to 90006; convert with only a message falls back to
     * ERR_CODE_UNKNOWN_ERROR (90006).
     */
    public interface ErrorCode {
        int ERR_CODE_AUTH_FAILURE = 90001;
        int ERR_CODE_GET_PROFILE_FAILURE = 90002;
        int ERR_CODE_NOT_INSTALL_CLIENT = 90003;
        int ERR_CODE_SHARE_PARAMS_ERROR = 90004;
        int ERR_CODE_SHARE_FAILURE = 90005;
        int ERR_CODE_UNKNOWN_ERROR = 90006;
    }

    public static AuthorizeException convert(String errMsg) {
        return new AuthorizeException(ErrorCode.ERR_CODE_UNKNOWN_ERROR, errMsg);
    }

    public static AuthorizeException convert(int errCode, String errMsg) {
        return new AuthorizeException(errCode, errMsg);
    }

    public static AuthorizeException convert(int errCode, String errMsg, Throwable throwable) {
        return new AuthorizeException(errCode, errMsg, throwable);
    }


    /**
     * errMsg is stored both as the Throwable message and in the public field, so the two stay
     * equal unless the field is reassigned later.
     */
    public AuthorizeException(final int errCode, final String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public AuthorizeException(final int errCode, final String errMsg, Throwable innerThrowable) {
        super(errMsg, innerThrowable);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
