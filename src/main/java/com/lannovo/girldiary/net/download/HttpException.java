/*
 * The one exception type for request failures, tagged with a Kind. Each Kind carries a short
 * display message. The factory methods server, converter, network and unknown wrap a cause under
 * their Kind. response() also attaches the failed OkHttp Response. getMsg() returns the message
 * only for the constructors that take one, and otherwise null.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Response;

public class HttpException extends Exception {

    public enum Kind {

        /**
         * An error response from the server.
         */
        SERVER("服务器错误"),

        /**
         * 数据解析异常
         */
        CONVERTER("数据解析异常"),

        /**
         * An error occurred executing the HTTP request.
         */
        NETWORK("网络错误"),

        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNKNOWN("未知错误");

        String msg;

        Kind(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }


    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "HttpException:";

    private static final boolean DEBUG = true;


    /**
     * Set only by response(), and null for every other factory and constructor.
     */
    public Response mHttpResponse;
    private final Kind mKind;
    private String mMsg;

    public HttpException(@NonNull Kind kind) {
        mKind = kind;
    }

    public HttpException(@NonNull Kind kind, String message) {
        super(message);
        mKind = kind;
        mMsg = message;
    }

    public HttpException(@NonNull Kind kind, String message, Throwable cause) {
        super(message, cause);
        mKind = kind;
        mMsg = message;
    }

    public HttpException(@NonNull Kind kind, Throwable cause) {
        super(cause);
        mKind = kind;
    }

    public static HttpException server(String msg, Throwable cause) {
        return new HttpException(Kind.SERVER, msg, cause);
    }

    public static HttpException converter(String msg, Throwable cause) {
        return new HttpException(Kind.CONVERTER, msg, cause);
    }

    public static HttpException network(String msg, Throwable cause) {
        return new HttpException(Kind.NETWORK, msg, cause);
    }

    public static HttpException unknown(String msg, Throwable cause) {
        return new HttpException(Kind.UNKNOWN, msg, cause);
    }

    /**
     * HttpThread uses this for non-2xx statuses. The Kind is UNKNOWN, so such failures are told
     * apart from other UNKNOWN errors by a non-null mHttpResponse.
     */
    public static HttpException response(String msg, Throwable cause, Response response) {

        HttpException exception = new HttpException(Kind.UNKNOWN, msg, cause);
        exception.mHttpResponse = response;

        return exception;
    }

    public Kind getKind() {
        return mKind;
    }

    public String getMsg() {
        return mMsg;
    }
}
