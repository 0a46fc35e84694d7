/*
 * Base for the download and upload requests. It holds the method, URL, params, progress flag and
 * callback, and builds the OkHttp Request on demand. The builder is tagged with this object, which
 * lets DownloadInterceptor find the request from inside OkHttp. HttpThread drives the order:
 * ensureRequestParams, then getRequest, then the subclass's parserNetwork. The Request-style
 * accessors all read mRequestWrapper, so they work only after that request has been built. The
 * post* methods forward to the callback when one is set.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public abstract class HttpRequest<RESPONSE> {

    public static final String METHOD_NONE = "";
    public static final String METHOD_HEAD = "HEAD";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_PATCH = "PATCH";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {

    }

    private String mRequestMethod;
    private String mRequestUrl;

    private RequestParams mRequestParams;

    private boolean mUpdateProgress;

    private boolean mCanceled;

    private boolean mFinish;

    /**
     * The wrapped {@link Request}.
     *
     * @see Request
     */
    protected Request mRequestWrapper;

    private Request.Builder mBuilder = new Request.Builder();

    private RequestCallback<? super RESPONSE> mRequestCallback;

    public HttpRequest(String method, @NonNull String url, RequestParams params,
                       boolean updateProgress, RequestCallback<? super RESPONSE> callback) {

        // Tagging the builder with this request is what DownloadInterceptor checks for in order to
        // attach progress reporting.
        mBuilder.tag(this);

        mRequestMethod = method;

        mRequestUrl = url;
        mRequestParams = params;

        mRequestCallback = callback;

        mUpdateProgress = updateProgress;
    }

    /**
     * With params, the whole header set is replaced by the params' headers and the URL and body
     * are built from the params. Without params, the raw URL is used, with an empty body for
     * methods that need one.
     */
    protected void ensureRequestParams() {

        if (mRequestParams != null) {

            if (mRequestParams.hasHeaders()) {
                mBuilder.headers(Headers.of(mRequestParams.getHeaders()));
            }

            handleHttpRequestParams(mRequestMethod, mRequestUrl, mBuilder, mRequestParams);

        } else {
            mBuilder.url(mRequestUrl);
            mBuilder.method(mRequestMethod, emptyBodyFor(mRequestMethod));
        }
    }

    /**
     * OkHttp rejects a null body for POST, PUT and PATCH and rejects a body for GET and HEAD. So
     * those three methods get a zero-byte body and all others get null.
     */
    private static RequestBody emptyBodyFor(String method) {
        if (METHOD_POST.equals(method) || METHOD_PUT.equals(method) || METHOD_PATCH.equals(method)) {
            return RequestBody.create(null, new byte[0]);
        }
        return null;
    }

    protected void handleHttpRequestParams(String method, String url,
                                           Request.Builder builder, RequestParams params) {

        RequestBody mRequestBody = emptyBodyFor(method);

        if (METHOD_GET.equals(method)) {

            // Files cannot be sent with GET and cause an IllegalArgumentException, which
            // HttpThread reports as an UNKNOWN error.
            if (params.hasFiles()) {
                throw new IllegalArgumentException("The request method GET not submit Files . ");
            }

            String tUrl = url;

            if (params.hasParams()) {

                StringBuilder builderParams = new StringBuilder(url).append("?");

                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {

                    try {

                        String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                        String value = URLEncoder.encode(entry.getValue(), "UTF-8");

                        builderParams.append(key).append("=").append(value).append("&");

                    } catch (Exception ignore) {
                    }
                }

                tUrl = builderParams.toString();
            }

            builder.url(tUrl);


        } else {

            builder.url(url);

            // A non-GET request with neither params nor files gets an empty body where its method
            // needs one, and a null body otherwise.
            if (params.hasParams() || params.hasFiles()) {

                // A multipart/form-data body is built with text fields first, then one part per
                // file. Each file part is sent as application/octet-stream under its file name.
                MultipartBuilder multiBuilder = new MultipartBuilder();
                multiBuilder.type(MultipartBuilder.FORM);

                if (params.hasParams()) {

                    for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                        multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }

                if (params.hasFiles()) {

                    for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {

                        RequestBody fileBody = RequestBody.create
                                (MediaType.parse("application/octet-stream"), entry.getValue());

                        multiBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), fileBody);
                    }
                }

                mRequestBody = multiBuilder.build();
            }
        }

        builder.method(method, mRequestBody);
        // Called from ensureRequestParams, builder is mBuilder itself. Storing the built request
        // here lets getRequest return it without building it again.
        mRequestWrapper = mBuilder.build();
    }

    public abstract HttpResponse<RESPONSE> parserNetwork(Response response) throws IOException;

    /**
     * {@link HttpThread}回调
     */
    public void postStart() {
        if (mRequestCallback != null) {
            mRequestCallback.onStart();
        }
    }

    public void postSuccess(Response response, RESPONSE result) {

        if (mRequestCallback != null) {
            mRequestCallback.onSuccess(response, result);
        }
    }

    public void postError(HttpException e) {

        if (mRequestCallback != null) {
            mRequestCallback.onError(e);
        }
    }

    /**
     * Progress is no longer forwarded once finish() has been called.
     */
    public void postProgressChanged(long total, long current, boolean isChanged) {
        if (mRequestCallback != null && !isFinish()) {
            mRequestCallback.onLoading(total, current, isChanged);
        }
    }

    /**
     * For {@link Request} start
     */
    public Request getRequest() {
        // Builds lazily for the no-params path, where ensureRequestParams configures the builder
        // but does not build.
        if (mRequestWrapper == null) {
            mRequestWrapper = mBuilder.build();
        }
        return mRequestWrapper;
    }

    public void updateProgress(boolean updateProgress) {
        mUpdateProgress = updateProgress;
    }

    public boolean isUpdateProgress() {
        return mUpdateProgress;
    }

    /**
     * This and the accessors below throw if mRequestWrapper has not been built yet.
     */
    public HttpUrl httpUrl() {
        return mRequestWrapper.httpUrl();
    }

    public URL url() {
        return mRequestWrapper.url();
    }

    public URI uri() throws IOException {
        return mRequestWrapper.uri();
    }

    public String urlString() {
        return mRequestWrapper.urlString();
    }

    public String method() {
        return mRequestWrapper.method();
    }

    public Headers headers() {
        return mRequestWrapper.headers();
    }

    public String header(String name) {
        return mRequestWrapper.header(name);
    }

    public List<String> headers(String name) {
        return mRequestWrapper.headers(name);
    }

    public RequestBody body() {
        return mRequestWrapper.body();
    }

    public Object tag() {
        return mRequestWrapper.tag();
    }

    public Request.Builder newBuilder() {
        return mRequestWrapper.newBuilder();
    }

    public CacheControl cacheControl() {
        return mRequestWrapper.cacheControl();
    }

    public boolean isHttps() {
        return mRequestWrapper.isHttps();
    }

    @Override
    public String toString() {
        return mRequestWrapper.toString();
    }

    /**
     * For {@link Request} end
     */

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void finish() {
        mFinish = true;
    }

    public boolean isFinish() {
        return mFinish;
    }
}
