/*
 * An OkHttp interceptor that adds progress reporting to downloads. When a request's tag is an
 * HttpRequest, the response body is wrapped in a ProgressResponseBody tied to that request and the
 * shared ThreadDelivery. HttpRequest tags its own builder with itself, so every request built by
 * that class qualifies.
 */
package com.lannovo.girldiary.net.download;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class DownloadInterceptor implements Interceptor {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "DownloadInterceptor:";

    private static final boolean DEBUG = true;

    final ThreadDelivery mDelivery;

    public DownloadInterceptor(ThreadDelivery delivery) {
        mDelivery = delivery;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Object tag = chain.request().tag();

        HttpRequest request = null;
        if (tag instanceof HttpRequest) {
            request = (HttpRequest) tag;
        }

        // The call proceeds first, and only the response body is wrapped afterward.
        Response originalResponse = chain.proceed(chain.request());

        // A response whose tag is not an HttpRequest is rebuilt with its body unchanged.
        return request != null
                ? originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), mDelivery, request)).build()
                : originalResponse.newBuilder().body(originalResponse.body()).build();
    }
}
