/*
 * Runs one HTTP request on whatever thread executes it and reports the outcome through the
 * request's response handler. The constructor takes the params and handler from the request. run
 * checks the params, the INTERNET permission and connectivity, and falls back to the disk cache
 * when offline. It then builds the URL, configures the connection, writes a POST body and streams
 * a 200 response into a BasicResponseBody with progress callbacks. That body is optionally stored
 * in the disk cache and then delivered. After the handler check, failed checks and exceptions
 * become onPostError calls with a fixed 9000s code or the HTTP status.
 */
package com.tellario.authorization.net;

import android.Manifest;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.IoUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class RequestTask implements Runnable {

    private static final String LOG_TAG = "RequestTask:";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private DiskCache mDiskCache;
    private HttpClient mHttpClient;
    private CRequest<?> mRequest;
    private RequestParams mRequestParams;
    private CResponseHandler<?> mResponseHandler;

    /**
     * The handler and params are read once here, so run sees the values present at construction.
     * Either may be null, and run checks both.
     */
    RequestTask(HttpClient client, DiskCache cache, CRequest<?> request) {
        mHttpClient = client;
        mDiskCache = cache;
        mRequest = request;
        mResponseHandler = mRequest.getResponseHandler();
        mRequestParams = request.getParams();
    }

    @Override
    public void run() {
        // With no handler there is nobody to notify, so the task only logs and stops, and no
        // callback fires.
        if (mResponseHandler == null) {
            CALog.e(LOG_TAG, "The execute RequestTask error , ResponseHandler can be not NULL.");
            return;
        }
        try {
            // This is called before any other check, so a handler sees start before any error or
            // response callback.
            mResponseHandler.onPostStart();
            if (mRequestParams == null) {
                CALog.e(LOG_TAG, "The execute RequestTask error.RequestParams be not NULL.");
                mResponseHandler.onPostError(9005, new RuntimeException(
                        "RequestParams be not NULL."));
                return;
            }
            if (!AuthorizeUtils.checkPermission(Manifest.permission.INTERNET)) {
                CALog.e(LOG_TAG, "The execute RequestTask error , Not permission=%s", Manifest.permission.INTERNET);
                mResponseHandler.onPostError(9001,
                        new IllegalAccessException("The not permission=" + Manifest.permission.INTERNET));
                return;
            }
            boolean needCache = mRequest.isNeedCache();
            // Offline, only a non-empty cached entry counts. A null or zero-length entry falls
            // through to error 9002.
            if (!AuthorizeUtils.checkConnected()) {
                if (needCache) {
                    String cacheKey = mRequest.getCacheKey();
                    byte[] contentData = mDiskCache.getBinaryData(cacheKey);
                    if (contentData != null && contentData.length > 0) {
                        // Cached bytes carry no original headers or type, so they are wrapped as
                        // octet-stream with the configured encoding and status 200. They are
                        // passed with an empty header array and the flag true, where the network
                        // path passes false.
                        BasicResponseBody responseBody = new BasicResponseBody("application/octet-stream",
                                AuthorizeConfig.getEncoding(), 200);
                        responseBody.write(contentData, 0, contentData.length);
                        mResponseHandler.onPreResponseHandler(new Header[0], responseBody, true);
                        return;
                    }
                }
                mResponseHandler.onPostError(9002,
                        new IOException("The notwork connecting error."));
                return;
            }

            String method = mRequest.getMethod();
            String url;
            // GET builds the full URL through toGetUrl. Other methods use getUrl, and POST sends
            // the params in the body.
            if (CRequest.GET.equals(method)) {
                url = mRequestParams.toGetUrl();
            } else {
                url = mRequestParams.getUrl();
            }
            if (TextUtils.isEmpty(url)) {
                CALog.e(LOG_TAG, "The execute RequestTask error. Url be not NULL.");
                mResponseHandler.onPostError(9003, new IllegalArgumentException(
                        "The execute RequestTask error.Url be not NULL."));
                return;
            }
            URL urlObject = new URL(url);
            HttpURLConnection connection = openConnection(urlObject);

            // addRequestProperty appends rather than replaces, so repeated header keys in params
            // are all sent.
            List<Header> header = mRequestParams.getHeaders();
            if (header != null && !header.isEmpty()) {
                for (Header headerItem : header) {
                    connection.addRequestProperty(headerItem.key, headerItem.value);
                }
            }
            connection.setRequestMethod(method);
            // The body has to be written before getResponseCode, since HttpURLConnection accepts
            // no output once the response is read.
            if (CRequest.POST.equals(method)) {
                addRequestBody(connection);
            }
            connection.connect();

            int responseCode = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // Any status other than 200, including other 2xx codes, is reported with the status
            // itself as the error code, and the body is not read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                CALog.e(LOG_TAG, "The execute RequestTask error.[status:%s,message:%s]", responseCode, message);
                mResponseHandler.onPostError(responseCode, new IllegalStateException(String.format(
                        "The execute RequestTask error.[status:%s,message:%s]", responseCode, message)));
                return;
            }
            Header[] headerArray = null;
            Map<String, List<String>> headerMap = connection.getHeaderFields();
            if (headerMap != null) {
                // Each map entry gets one slot, and only the first value of each key is kept. An
                // entry with a null key, such as the status line HttpURLConnection reports, or
                // with no values leaves its slot null, because index still advances.
                headerArray = new Header[headerMap.size()];
                int index = 0;
                for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                        headerArray[index] = new Header(entry.getKey(), entry.getValue().get(0));
                    }
                    index++;
                }
            }
            // This is -1 when the server sends no length, and that -1 is the total onPostLoading
            // receives.
            int contentLength = connection.getContentLength();
            String encoding = connection.getContentEncoding();
            String contentType = connection.getContentType();
            BasicResponseBody responseBody = new BasicResponseBody(contentType, encoding, responseCode);
            boolean notifyLoading = true;
            parserResponse(connection, responseBody, contentLength, notifyLoading);
            // A response is stored only after a 200 and a fully read body, and before the handler
            // gets it.
            if (needCache) {
                mDiskCache.put(mRequest.getCacheKey(), responseBody.getContentBinaryData());
            }
            mResponseHandler.onPreResponseHandler(headerArray, responseBody, false);
        } catch (IOException e) {
            CALog.e(LOG_TAG, "The execute RequestTask network connect error.", e);
            mResponseHandler.onPostError(9004,
                    new RuntimeException("The execute RequestTask unknown error.", e));
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The execute RequestTask unknown error.", e);
            mResponseHandler.onPostError(9000,
                    new RuntimeException("The execute RequestTask unknown error.", e));
        }
    }

    /**
     * Copies the stream into bodyParser in 4096-byte chunks and reports the running total after
     * each chunk. For example, if every read fills the buffer, a 10000-byte body reports 4096,
     * 8192 and 10000.
     */
    private void parserResponse(HttpURLConnection connection, BasicResponseBody bodyParser, int contentLength,
            boolean notifyLoading) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        long current = 0;
        byte[] bfr = new byte[4096];
        int next;
        try {
            while ((next = in.read(bfr)) != -1) {
                bodyParser.write(bfr, 0, next);
                current += next;
                if (notifyLoading) {
                    mResponseHandler.onPostLoading(current, contentLength);
                }
            }
        } finally {
            // The stream is closed whether reading ends normally or not. An exception thrown in
            // the loop goes to the caller.
            IoUtils.close(in);
        }
    }

    /**
     * setRequestProperty replaces any Content-Type added earlier from the header list. setDoOutput
     * must be true before getOutputStream, or HttpURLConnection throws.
     */
    private void addRequestBody(HttpURLConnection connection) throws IOException {
        byte[] post = mRequestParams.toPostBody();
        connection.setRequestProperty(HEADER_CONTENT_TYPE, mRequestParams.getContentType());
        connection.setDoOutput(true);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(post);
        IoUtils.close(out);
    }

    /**
     * HttpURLConnection's own response cache is turned off, so caching goes only through the disk
     * cache in run. The client's SSL socket factory is set only for https URLs and only when it is
     * non-null; otherwise the platform default stays.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = createConnection(url);
        int connectionTimeout = mHttpClient.getTimeout();
        int readTimeout = mHttpClient.getReadTimeout();
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        SSLSocketFactory sslSocketFactory = mHttpClient.getSSLSocketFactory();
        if ("https".equals(url.getProtocol()) && sslSocketFactory != null) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }

    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

}
