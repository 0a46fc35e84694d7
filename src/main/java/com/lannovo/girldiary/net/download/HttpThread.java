/*
 * Runs one HttpRequest synchronously on the thread that calls run(), reporting each stage through
 * ThreadDelivery. It posts start, builds the request, executes the call and, on a 2xx status,
 * passes the parsed HttpResponse to postSuccess. That HttpResponse may itself carry an error, as
 * FileDownloadRequest returns. Non-2xx statuses and all exceptions, including those thrown while
 * parsing, go to postError.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

public class HttpThread implements Runnable {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "HttpThread:";

    private static final boolean DEBUG = true;


    private final HttpRequest<?> request;
    private final ThreadDelivery mExecutorDelivery;
    private final OkHttpClient mOkHttpClient;


    public HttpThread(@NonNull HttpRequest<?> request, ThreadDelivery delivery, OkHttpClient okHttpClient) {
        this.request = request;
        mExecutorDelivery = delivery;
        mOkHttpClient = okHttpClient;
    }

    @Override
    public void run() {

        try {

            mExecutorDelivery.postStart(request);

            // This must come before getRequest so that params, headers and body are applied before
            // the request is built.
            request.ensureRequestParams();

            Call call = mOkHttpClient.newCall(request.getRequest());
            Response response = call.execute();

            // isSuccessful() means a status from 200 to 299.
            if (response.isSuccessful()) {

                HttpResponse<?> executorResponse = request.parserNetwork(response);

                mExecutorDelivery.postSuccess(request, executorResponse);

            } else {

                // For example, a 404 gives the message "The response status code '404'" and keeps
                // the Response on the exception.
                HttpException httpException = HttpException.response(
                        "The response status code '" + response.code() + "'", new RuntimeException(), response);

                mExecutorDelivery.postError(request, httpException);
            }

        } catch (Exception e) {

            HttpException httpException = HttpException.unknown("", e);

            mExecutorDelivery.postError(request, httpException);
        }
    }
}
