/*
 * Entry point for running HttpRequest objects off the calling thread. A single lazily created
 * default instance holds two OkHttp clients cloned from OkHttpComponent: one carries a
 * DownloadInterceptor for progress, and the other is plain. It also holds a ThreadDelivery bound
 * to the main looper. Each request is wrapped in an HttpThread and handed to ThreadHelper. The
 * same request object is returned at once, before any network work has run. The static helpers
 * simply forward to the default instance.
 */
package com.lannovo.girldiary.net.download;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.lannovo.girldiary.helper.HandlerPoster;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.net.OkHttpComponent;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public final class Downloader {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "Downloader:";

    private static final boolean DEBUG = true;

    private final OkHttpClient mOkHttpClient;

    private final OkHttpClient mProgressOkHttpClient;

    private final ThreadDelivery mThreadDelivery;

    private final ThreadHelper mThreadHelper;


    private static Downloader sDefault;

    @SuppressWarnings("NullableProblems")
    static Downloader getDefault() {

        // Double-checked creation. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both passed the outer check from each building an
        // instance.
        if (sDefault == null) {

            synchronized (Downloader.class) {

                if (sDefault == null) {

                    // One delivery object is shared by the progress interceptor and by every
                    // HttpThread, so progress, success and error all go through the same
                    // HandlerPoster on the main looper.
                    ThreadDelivery delivery = new ThreadDelivery(new HandlerPoster(Looper.getMainLooper()));

                    // Only this client has the DownloadInterceptor, so progress-wrapped response
                    // bodies appear only for requests routed to it.
                    OkHttpClient progressOkHttpClient = OkHttpComponent.cloneClient(new DownloadInterceptor(delivery));

                    OkHttpClient okHttpClient = OkHttpComponent.cloneClient();

                    sDefault = new Downloader(okHttpClient, progressOkHttpClient, delivery);
                }
            }
        }
        return sDefault;
    }


    public static <T> HttpRequest<T> executeRequest(@NonNull HttpRequest<T> request) {
        return getDefault().execute(request);
    }


    @SuppressWarnings("NullableProblems")
    public static HttpRequest downloadFile(String method, @NonNull String url,
                                           RequestParams params, @NonNull String localPath,
                                           RequestCallback<? super File> callback) {
        return getDefault().download(method, url, params, localPath, callback);
    }


    public static HttpRequest downloadFile(@NonNull String url, @NonNull String localPath,
                                           RequestCallback<? super File> callback) {
        return getDefault().download(url, localPath, callback);
    }


    @SuppressWarnings("NullableProblems")
    public static <T> HttpRequest<T> uploadFile(String method, @NonNull String url,
                                                RequestParams params, UploadCallback<T> callback) {
        return getDefault().upload(method, url, params, callback);
    }


    public static <T> HttpRequest<T> uploadFile(@NonNull String url,
                                                RequestParams params, UploadCallback<T> callback) {
        return getDefault().upload(url, params, callback);
    }


    public Downloader(OkHttpClient okHttpClient, OkHttpClient progressOkHttpClient, ThreadDelivery delivery) {
        mOkHttpClient = okHttpClient;
        mProgressOkHttpClient = progressOkHttpClient;
        mThreadDelivery = delivery;
        mThreadHelper = ThreadHelper.getDefault();
    }


    public <T> HttpRequest<T> execute(@NonNull HttpRequest<T> request) {

        // The client is chosen per request. isUpdateProgress() true selects the progress client
        // and false selects the plain one. Downloads started here pass true, while uploads pass
        // false.
        HttpThread httpThread =
                new HttpThread(request, mThreadDelivery, request.isUpdateProgress() ? mProgressOkHttpClient : mOkHttpClient);

        mThreadHelper.execute(httpThread);
        return request;
    }

    @SuppressWarnings("NullableProblems")
    public HttpRequest download(String method, @NonNull String url,
                                RequestParams params, @NonNull String localPath,
                                RequestCallback<? super File> callback) {

        FileDownloadRequest downloadRequest =
                new FileDownloadRequest(method, url, params, localPath, true, callback);

        return execute(downloadRequest);
    }

    public HttpRequest download(@NonNull String url, @NonNull String localPath,
                                RequestCallback<? super File> callback) {

        FileDownloadRequest downloadRequest =
                new FileDownloadRequest(url, localPath, callback);

        return execute(downloadRequest);
    }

    public <T> HttpRequest<T> upload(String method, @NonNull String url,
                                     RequestParams params, UploadCallback<T> callback) {

        // Uploads built here always set updateProgress to false, so they run on the plain client.
        FileUploadRequest<T> uploadRequest =
                new FileUploadRequest<>(method, url, params, false, callback);

        return execute(uploadRequest);
    }

    public <T> HttpRequest<T> upload(@NonNull String url,
                                     RequestParams params, UploadCallback<T> callback) {

        FileUploadRequest<T> uploadRequest =
                new FileUploadRequest<>(url, params, false, callback);

        return execute(uploadRequest);
    }

    /**
     * Appends ".img" to the sign, for example "abc" becomes "abc.img".
     */
    public static String encodeImageSign(String sign) {
        return sign + ".img";
    }
}
