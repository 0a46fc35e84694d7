/*
 * Saves a successful response body to a local file and reports that File as the result.
 * parserNetwork resolves the target with handlerFileName, removes an existing non-empty file, and
 * copies the stream in 4 KB chunks. Any exception along the way becomes a CONVERTER error response
 * instead of being thrown. childFile keeps names taken from the response header or the URL inside
 * the chosen directory.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileDownloadRequest extends HttpRequest<File> {

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String LOG_TAG = "FileDownloadRequest:";

    private static final boolean DEBUG = true;

    private static final String DEFAULT_SUFFIX = "download";

    private final String mLocalPath;

    public FileDownloadRequest(@NonNull String url,
                               String localPath, RequestCallback<? super File> callback) {
        // Defaults to GET with no params and with progress reporting on.
        this(METHOD_GET, url, null, localPath, true, callback);
    }

    public FileDownloadRequest(String method, @NonNull String url, RequestParams params, String localPath,
                               boolean updateProgress, RequestCallback<? super File> callback) {
        super(method, url, params, updateProgress, callback);
        mLocalPath = localPath;
    }

    @Override
    public HttpResponse<File> parserNetwork(Response response) throws IOException {

        HttpResponse<File> result;

        try {

            // urlString() reads the built request. HttpThread has already built it through
            // getRequest before it calls parserNetwork.
            File localFile = handlerFileName(urlString(), response, mLocalPath);

            // A non-empty existing file is deleted first. An empty one is left for
            // FileOutputStream to overwrite.
            if (localFile.exists() && localFile.length() > 0) {
                FileUtil.deleteFileSafely(localFile);
            }

            ResponseBody responseBody = response.body();

            InputStream inputStream = responseBody.byteStream();
            OutputStream outputStream = new FileOutputStream(localFile);

            try {

                byte[] buffer = new byte[4 * 1024];
                int read;

                // Only the bytes actually read are written, so a short final chunk adds no
                // padding.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

            } finally {
                inputStream.close();
                outputStream.close();
            }

            result = HttpResponse.success(response, localFile);

        } catch (Exception e) {
            // This catch also takes the IllegalArgumentException from childFile, so a name that
            // escapes the directory becomes an error response rather than a crash.
            result = HttpResponse.error(HttpException.converter("", e));
        }

        return result;
    }

    /**
     * 处理要保存的文件路径
     */
    @NonNull
    private File handlerFileName(String url, Response response, String localPath) {

        File parserFile;

        // A localPath whose last name contains a dot is taken as the full file path, and its parent
        // is created. Otherwise localPath is a directory, and the name comes from
        // Content-Disposition, then the URL, then a timestamp.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).getName().contains(".")) {

            parserFile = new File(localPath);

            // A failure to create the parent directory is only logged. Opening the
            // FileOutputStream would then throw, and that is reported as a converter error.
            if (!parserFile.getParentFile().exists() && !parserFile.getParentFile().mkdirs()) {
                LogUtil.e(LOG_TAG, "File ### ", parserFile.getParentFile(), "  crate error . ");
            }

        } else {

            File localFile = new File(localPath);

            if (!localFile.exists() && !localFile.mkdirs()) {
                LogUtil.e(LOG_TAG, "File ### ", localFile, "  crate error . ");
            }

            String contentDisposition = response.header("Content-Disposition");

            // Example: with the header attachment; filename="report.pdf"; size=10, the text after
            // the last "filename=" is cut at ";", trimmed and unquoted, giving report.pdf. A name
            // with no dot gets ".download" appended, so "data" becomes "data.download".
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {

                int index = contentDisposition.lastIndexOf("filename=")
                        + "filename=".length();

                if (contentDisposition.length() > index) {
                    contentDisposition = contentDisposition.substring(index);
                    int end = contentDisposition.indexOf(';');
                    if (end != -1) {
                        contentDisposition = contentDisposition.substring(0, end);
                    }
                    contentDisposition = contentDisposition.trim().replace("\"", "");
                }

                if (!TextUtils.isEmpty(contentDisposition)) {
                    if (!contentDisposition.contains(".")) {
                        contentDisposition = contentDisposition + "." + DEFAULT_SUFFIX;
                    }
                    return childFile(localPath, contentDisposition);
                }
            }

            // The URL is used when it has a slash, does not end with a slash and contains a dot
            // somewhere. Its last path segment becomes the name.
            if (!TextUtils.isEmpty(url)
                    && url.lastIndexOf("/") != -1
                    && !url.endsWith("/")
                    && url.contains(".")) {

                int index = url.lastIndexOf("/");
                String suffix = url.substring(index + 1);

                // A percent-encoded segment is decoded as UTF-8, for example a%20b.png becomes "a
                // b.png". If decoding fails, the encoded segment is kept.
                if (suffix.contains("%")) {
                    try {
                        suffix = URLDecoder.decode(suffix, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                parserFile = childFile(localPath, suffix);

            } else {

                // Last fallback, producing a name such as Download-<currentTimeMillis>.download.
                // It is built with new File directly, since this name contains no path parts.
                String format = "Download-%s.%s";

                String name = String.format(format, System.currentTimeMillis(), DEFAULT_SUFFIX);

                parserFile = new File(localPath, name);
            }
        }

        return parserFile;
    }

    /**
     * 在下载目录中创建文件，文件必须位于该目录内
     */
    @NonNull
    private static File childFile(String localPath, String name) {

        // Canonical paths resolve ".." and symbolic links. With the directory /data/dl and the
        // name "../x", the child resolves to /data/x, which does not start with "/data/dl/", so
        // the call throws.
        File directory = new File(localPath, "");
        File child = new File(localPath, name);

        try {
            String directoryPath = directory.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/dl2 from passing as inside
            // /data/dl.
            if (!directoryPath.endsWith(File.separator)) {
                directoryPath = directoryPath + File.separator;
            }
            if (!child.getCanonicalPath().startsWith(directoryPath)) {
                throw new IllegalArgumentException("File name '" + name + "' is outside the download directory . ");
            }
        } catch (IOException e) {
            // A failure to canonicalize is also rethrown as IllegalArgumentException, which
            // parserNetwork turns into an error response.
            throw new IllegalArgumentException(e);
        }

        return child;
    }
}
