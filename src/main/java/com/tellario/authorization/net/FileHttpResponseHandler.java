/*
 * Saves a downloaded response body to disk and reports the file instead of the bytes.
 * getResponseData first lets the parent read the body, then writes those bytes to the save path
 * chosen in the constructor; the byte-level onCompleted later checks that file and, when it exists
 * and is non-empty, wraps it and hands it to onSuccess, otherwise it reports an IOException
 * through onPostError. The save path is the state linking the write step and the check.
 */
package com.tellario.authorization.net;

import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.AssertUtils;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件下载
 */
public abstract class FileHttpResponseHandler extends HttpResponseHandler<FileHttpResponseHandler.FileWrapper> {

    private static final String LOG_TAG = "FileHttpResponseHandler:";

    /**
     * 文件存储地址
     */
    private File mSavePath;

    /**
     * Constructor
     *
     * @param filePath 文件保存路径
     */
    public FileHttpResponseHandler(String filePath) {
        this(null, filePath);
    }

    /**
     * Constructor
     *
     * @param looper   Looper to use for delivering callbacks
     * @param filePath 文件保存路径
     */
    public FileHttpResponseHandler(Looper looper, String filePath) {
        super(looper);
        final File f = new File(filePath);
        // A directory argument is replaced by a temporary file inside it from
        // FileUtils.getTempFile; any other path is used as the file itself once its parent folder
        // exists, and a failed mkdirs raises through AssertUtils.assertRuntime.
        if (f.isDirectory()) {
            if (!f.exists()) {
                AssertUtils.assertRuntime(f.mkdirs(), "The mkdirs error.[file:" + f.getAbsolutePath() + "]");
            }
            this.mSavePath = FileUtils.getTempFile(f);
        } else {
            if (!f.getParentFile().exists()) {
                AssertUtils.assertRuntime(f.getParentFile().mkdirs(), "The mkdirs error.[file:" + f.getParentFile().getAbsolutePath() + "]");
            }
            this.mSavePath = f;
        }
    }

    @Override
    public final void onCompleted(Header[] headers, byte[] data, boolean fromCache) {
        // A zero-length file counts as a failure, so an empty body ends in the error callback with
        // the current response code instead of onSuccess.
        if (mSavePath.exists() && mSavePath.length() > 0) {
            onCompleted(headers, new FileWrapper(mSavePath), fromCache);
        } else {
            onPostError(getResponseCode(), new IOException("The file not exists or file content size is 0."));
        }
    }

    @Override
    public final void onCompleted(Header[] headers, FileWrapper fileWrapper, boolean fromCache) {
        onSuccess(headers, fileWrapper.file, fromCache);
    }

    @Override
    protected byte[] getResponseData(ResponseBody response) throws IOException {
        byte[] bytes = super.getResponseData(response);
        FileOutputStream outData = null;
        try {
            // FileOutputStream truncates any existing file at this path, so each download replaces
            // earlier content; the finally block closes the stream even if the write fails.
            outData = new FileOutputStream(mSavePath);
            outData.write(bytes);
        } finally {
            IoUtils.close(outData);
        }
        // 直接返回原始数据
        return bytes;
    }

    /**
     * 当请求成功时
     *
     * @param file 下载完成后的文件
     */
    protected abstract void onSuccess(Header[] headers, File file, boolean fromCache);

    /*-----------------内部类-----------------*/

    @Override
    public Class<FileWrapper> getResponseType() {
        return FileWrapper.class;
    }

    /**
     * 文件包装
     */
    class FileWrapper implements CResponse {

        final File file;

        FileWrapper(File f) {
            this.file = f;
        }

        @Override
        public void parser(byte[] data, String encoding) {
            // no thing
        }
    }
}
