/*
 * Holds one request outcome: either an OkHttp Response with its parsed result, or an
 * HttpException. isSuccess only checks that no error is set, so a success with a null result still
 * counts as successful. The fields are package-private so other classes in this package can read
 * them.
 */
package com.lannovo.girldiary.net.download;

import com.squareup.okhttp.Response;

public class HttpResponse<RESPONSE> {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "HttpResponse:";

    private static final boolean DEBUG = true;


    RESPONSE result;

    Response response;

    HttpException error;

    public static <RESPONSE> HttpResponse<RESPONSE> success(Response response, RESPONSE result) {
        return new HttpResponse<>(response, result);
    }

    public static <RESPONSE> HttpResponse<RESPONSE> error(HttpException error) {
        return new HttpResponse<>(error);
    }

    HttpResponse(Response response, RESPONSE result) {
        this.result = result;
        this.response = response;
    }

    HttpResponse(HttpException error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
