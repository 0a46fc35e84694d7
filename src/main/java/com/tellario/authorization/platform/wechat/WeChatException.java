/*
 * Unchecked exception carrying a WeChat error code and message both as public fields and in its
 * text, e.g. (0, "") gives "The WeChat error.[errCode=0,errMsg=]".
 */
package com.tellario.authorization.platform.wechat;

@SuppressWarnings("all")
public class WeChatException extends RuntimeException {
    private static final String LOG_TAG = "WeChatException:";

    public int errCode;
    public String errMsg;

    public WeChatException(int errCode, String errMsg) {
        super(String.format("The WeChat error.[errCode=%s,errMsg=%s]", errCode,errMsg));
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * Same as the constructor above, but also keeps the cause.
     */
    public WeChatException(int errCode, String errMsg, Throwable throwable) {
        super(String.format("The WeChat error.[errCode=%s,errMsg=%s]", errCode,errMsg),throwable);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
