/*
 * Sends a request, by default a POST, whose params and files HttpRequest turns into a multipart
 * form. It then parses the whole response body as UTF-8 JSON into the type given by the callback's
 * getResponseType. The constructors chain down to the five-argument form. Unlike
 * FileDownloadRequest, read and parse failures are not caught here. They propagate to HttpThread,
 * which reports them as UNKNOWN errors.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FileUploadRequest<RESPONSE> extends HttpRequest<RESPONSE> {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "FileUploadRequest:";

    private static final boolean DEBUG = true;


    /**
     * A second reference to the callback, typed as UploadCallback so that getResponseType() can be
     * called. The base class stores it only as a RequestCallback.
     */
    private UploadCallback<? super RESPONSE> mUploadCallback;

    public FileUploadRequest(@NonNull String url, RequestParams params,
                             UploadCallback<? super RESPONSE> callback) {
        this(url, params, false, callback);
    }

    public FileUploadRequest(@NonNull String url, RequestParams params,
                             boolean updateProgress, UploadCallback<? super RESPONSE> callback) {
        this(METHOD_POST, url, params, updateProgress, callback);
    }

    public FileUploadRequest(String method, @NonNull String url, RequestParams params,
                             boolean updateProgress, UploadCallback<? super RESPONSE> callback) {
        super(method, url, params, updateProgress, callback);
        mUploadCallback = callback;
    }

    @Override
    public HttpResponse<RESPONSE> parserNetwork(Response response) throws IOException {

        ResponseBody responseBody = response.body();
        InputStream inputStream = responseBody.byteStream();

        String result = FileUtil.toString(inputStream, Charset.forName("UTF-8"));
        // The Type comes from the callback. ApiResponseCallback, for example, yields
        // ApiResponse<Map<String, String>>.
        RESPONSE body = GsonUtil.fromJson(result, mUploadCallback.getResponseType());

        FileUtil.close(inputStream, false);
        return HttpResponse.success(response, body);
    }
}
