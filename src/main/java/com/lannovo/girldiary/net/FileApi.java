/*
 * Moves files between the app and the server: it uploads an image as a multipart post, downloads
 * files through either the async HTTP client or Downloader, and caches images, strings, fonts and
 * image zips on disk. clientDownload, cacheImage and downloadFont route through download, which
 * rejects an empty URL before handing off to Downloader. Disk work that follows a download (store
 * registration, font handling, unzipping) is moved onto the ThreadHelper background executor.
 * Every entry point is static, and the class keeps no state beyond its log tag.
 */
package com.lannovo.girldiary.net;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.net.download.UploadCallback;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.okhttp.Response;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class FileApi {
    private static final String LOG_TAG = "FileApi:";

    /**
     * Posts filePath as the multipart field "image", with cmd "Image.add" and the session id, to
     * NetCode.api(). Callbacks arrive on the main thread because the handler is bound to the main
     * looper. A missing file makes RequestParams.put throw, and the outer catch turns that into
     * onError with kind UNKNOWN before any request starts.
     */
    public static <T> void upImage(String filePath, final UploadCallback<T> requestCallBack) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        try {
            param.put(NetCode.cmd, "Image.add");
            //把文件put到param
            File file = new File(filePath);
            param.put("image", file);
            param.put("SPSSID", UserManager.getSPSSID());
            // Building the URL through NetCode.api() may also start the daily host refresh.
            httpClient.post(NetCode.api(), param, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onStart() {
                    super.onStart();
                    if (requestCallBack != null) {
                        requestCallBack.onStart();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        if (requestCallBack != null) {
                            // The body is decoded as UTF-8, parsed as ApiResponse<Map<String,
                            // String>> and handed to the caller as T. A null parse result is
                            // reported as an UNKNOWN error. onSuccess gets a null Response because
                            // this client has no OkHttp response to pass on.
                            String str = new String(responseBody, "UTF-8");
                            Type resultType = new TypeToken<ApiResponse<Map<String, String>>>() {
                            }.getType();
                            T result = GsonUtil.fromJson(str, resultType);
                            if (requestCallBack != null && result != null) {
                                requestCallBack.onSuccess(null, result);
                            } else if (requestCallBack != null) {
                                requestCallBack.onError(new HttpException(HttpException.Kind.UNKNOWN));
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (requestCallBack != null) {
                        // Any HTTP failure, including a non-2xx status, maps to the same UNKNOWN
                        // error, and the status and body are dropped.
                        requestCallBack.onError(new HttpException(HttpException.Kind.UNKNOWN));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallBack != null) {
                requestCallBack.onError(new HttpException(HttpException.Kind.UNKNOWN));
            }
        }
    }

    /**
     * Chooses the transport by thread. On the main thread it streams into localPath with the async
     * client, which delivers its callbacks back on that thread. On any other thread it delegates
     * to download, including a thread with no Looper, where myLooper() returns null.
     */
    public static void clientDownload(String url, String localPath, final RequestCallback<File> callback) {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new FileAsyncHttpResponseHandler(new File(localPath)) {

                @Override
                public void onStart() {
                    super.onStart();
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    if (callback != null) {
                        // The argument order is total size first, then bytes written; the trailing
                        // true is passed on every progress tick.
                        callback.onLoading(totalSize, bytesWritten, true);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    if (callback != null) {
                        // onError receives an UNKNOWN HttpException that wraps the throwable; the
                        // status code and any partial file are not forwarded.
                        callback.onError(HttpException.unknown("The download error.", throwable));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    if (callback != null) {
                        callback.onSuccess(null, file);
                    }
                }
            });
        } else {
            download(url, localPath, callback);
        }
    }

    /**
     * Checks the URL, then delegates to Downloader. An empty URL reports R.string.url_null only
     * when the application instance exists and otherwise fails silently; either way nothing is
     * downloaded.
     */
    public static void download(String url, String localPath, final RequestCallback<File> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null && AppApplication.getInstance() != null) {
                callback.onError(HttpException.unknown(AppApplication.getInstance().getString(R.string.url_null), new RuntimeException()));
            }
            return;
        }
        // An empty localPath becomes Constants.Path.DOWNLOAD + "/some/" + the current time in
        // milliseconds.
        Downloader.downloadFile(url, TextUtils.isEmpty(localPath) ? Constants.Path.DOWNLOAD + "/some/" + System.currentTimeMillis() : localPath, callback);
    }

    /**
     * Downloads the image for sign unless FileManger already holds a non-empty file for it; a null
     * or empty sign is only logged.
     */
    public static void cacheImage(final String sign) {
        if (TextUtils.isEmpty(sign)) {
            LogUtil.i(LOG_TAG, "cacheImage ### The image sign equals NULL");
            return;
        }
        File destFile = FileManger.getInstance().getFile(sign);
        if (destFile != null && destFile.exists() && destFile.length() > 0) {
            LogUtil.i(LOG_TAG, "cacheImage ### The image sign exists!");
            return;
        }
        // The download lands in the temp directory under a name from Downloader.encodeImageSign.
        // Only the success callback is overridden, so failures are left to SimpleRequestCallback's
        // own handling.
        File tempFile = new File(Constants.Path.TEMP, Downloader.encodeImageSign(sign));
        FileApi.download(PosterUtil.genImageUrl(sign), tempFile.getAbsolutePath(), new SimpleRequestCallback<File>() {
            @Override
            public void onSuccess(Response response, final File data) {
                ThreadHelper.getDefault().execute(new Runnable() {
                    @Override
                    public void run() {
                        // putFile runs on the background executor, which keeps the file-store
                        // write off the thread that delivered the download result.
                        FileManger.getInstance().putFile(data);
                    }
                });
            }
        });
    }

    /**
     * @param filePath      保存在本地的路径
     * @param value         缓存的内容
     * @param deserialization 是否用Gson把内容序列化为JSON
     */
    public static void cacheString(@NonNull final String filePath, @NonNull final Object value, final boolean deserialization) {
        // Returns at once and does the write on the ThreadHelper executor; any exception during
        // the write is only printed.
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(filePath);
                    // When deserialization is true, the value goes through GsonUtil.toJson;
                    // otherwise its String.valueOf form is written, so an Integer 5 becomes "5".
                    String content = deserialization ? GsonUtil.toJson(value) : String.valueOf(value);
                    // Parent directories are created first so that writeSimpleString can write
                    // into a directory that does not exist yet.
                    if(!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtil.writeSimpleString(file, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the font's zip from the CDN into DOWNLOAD_FONT and lets DiaryFontLayout turn it into
     * <name>.ttf. A null font, or an empty name or url, does nothing.
     */
    public static void downloadFont(final Font font) {
        if (font == null || TextUtils.isEmpty(font.name) || TextUtils.isEmpty(font.url)) return;
        final File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".ttf");
        String fontZipName = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
        File destFile = new File(fontZipName);
        // Both target paths must resolve inside DOWNLOAD_FONT. A name such as "../x" gives
        // DOWNLOAD_FONT/../x.ttf, which resolves to the parent directory, so it is rejected before
        // anything is deleted or downloaded.
        if (!isInsideDir(Constants.Path.DOWNLOAD_FONT, file) || !isInsideDir(Constants.Path.DOWNLOAD_FONT, destFile)) {
            LogUtil.i(LOG_TAG, "downloadFont ### The font name is not a valid file name");
            return;
        }
        // Any earlier .ttf and .zip are deleted before the download starts, so neither file from a
        // previous install remains past this point.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (destFile.exists() && destFile.isFile()) {
            destFile.delete();
        }
        // The URL is the current CDN host, passed through StringUtil.rstrip with "/", followed
        // directly by font.url.
        String url = StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url;
        FileApi.download(url, fontZipName, new SimpleRequestCallback<File>() {
            @Override
            public void onSuccess(Response response, final File result) {
                // A result that is absent, not a file or zero-length is dropped without calling
                // DiaryFontLayout.
                if (result == null || !result.exists() || !result.isFile() || result.length() <= 0)
                    return;
                ThreadHelper.getDefault().execute(new Runnable() {
                    @Override
                    public void run() {
                        // handleDownloadFont receives the downloaded archive and the .ttf target,
                        // and it runs off the thread that delivered the download.
                        DiaryFontLayout.handleDownloadFont(result, file);
                    }
                });
            }
        });
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test; any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended to the base unless it is already there, so a sibling such as
            // /x/fonts2/a.ttf does not pass as inside /x/fonts. The directory itself also fails,
            // because its path lacks the trailing separator.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the zip at uri into Constants.Path.TEMP and unpacks it under DOWNLOAD/name; an
     * empty uri does nothing.
     */
    public static void downloadImageZip(String uri, final String name) {
        if (TextUtils.isEmpty(uri)) return;
        Downloader.downloadFile(uri, Constants.Path.TEMP, new SimpleRequestCallback<File>() {
            @Override
            public void onError(@NonNull HttpException error) {
                error.printStackTrace();
                // On any download error, the cached default_template.json in DOWNLOAD_JSON is
                // deleted.
                File file = new File(Constants.Path.DOWNLOAD_JSON, "default_template.json");
                FileUtil.deleteFileSafely(file);
            }

            @Override
            public void onSuccess(Response response, final File data) {
                // Only an existing, non-empty download is unpacked.
                if (data.exists() && data.length() > 0) {
                    unzipImageFiles(data, name);
                }
            }
        });
    }

    /**
     * Unpacks data on the background executor, then registers the resulting directory with
     * FileManger. If unZipFiles throws an IOException, the registration is skipped and the error
     * is only printed.
     */
    public static void unzipImageFiles(final File data, final String name) {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = FileUtil.getFileName(data);
                    // For example, name "stickers" and a file name of "pack1" give
                    // DOWNLOAD/stickers/pack1/ as the extraction target.
                    FileUtil.unZipFiles(data, Constants.Path.DOWNLOAD + File.separator + name + File.separator + filename + File.separator);
                    FileManger.getInstance().putFile(new File(Constants.Path.DOWNLOAD + File.separator + name + File.separator + filename));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
