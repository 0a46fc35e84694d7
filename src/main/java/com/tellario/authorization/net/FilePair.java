package com.tellario.authorization.net;

import android.text.TextUtils;

import com.tellario.authorization.utils.IoUtils;

import java.io.File;

/**
 * 多媒体数据
 */
public class FilePair {

    /**
     * 文件名称
     */
    private String mFileName;

    /**
     * 文件数据
     */
    private File mFile;

    /**
     * 二进制数据
     */
    private byte[] mBinaryData;

    /**
     * Constructor
     *
     * @param name       文件名称
     * @param binaryData 文件二进制数据
     */
    public FilePair(String name, byte[] binaryData) {
        this.mFileName = name;
        this.mBinaryData = binaryData;
    }

    /**
     * Constructor
     *
     * @param name 文件名称
     * @param file 文件
     */
    public FilePair(String name, File file) {
        this.mFileName = name;
        this.mFile = file;
    }

    /**
     * Constructor
     *
     * @param file 文件
     */
    public FilePair(File file) {
        this.mFile = file;
    }

    /**
     * 获取文件二进制数据
     *
     * @return 返回文件的byte[]数据
     */
    public byte[] toBinaryData() {
        // Binary data takes precedence over the file when both are set. With neither, the result
        // is null. The file is read again on every call.
        if (mBinaryData != null) {
            return mBinaryData;
        }
        if (mFile == null) {
            return null;
        }
        return IoUtils.toByteArray(mFile);
    }

    /**
     * 获取文件名称名称
     *
     * @return 返回文件名称
     */
    public String getFileName() {
        // Fills the name in lazily from the file and keeps it. A pair built from bytes keeps
        // whatever name it was given, even an empty one.
        if (TextUtils.isEmpty(mFileName) && mFile != null) {
            mFileName = mFile.getName();
        }
        return mFileName;
    }

    /**
     * 返回文件
     *
     * @return 返回文件
     */
    public File getFile() {
        return mFile;
    }
}
