package com.lannovo.girldiary.utils;

import android.content.Context;

import com.lannovo.girldiary.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the older code; folders, deleting and unzipping are the newer FileUtil's.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return com.tellario.android.utils.FileUtil.getDiskCacheDir(context, uniqueName);
    }

    /** The cached image file of the given name (e.g. a diary id) in the app's "img" cache folder. */
    public static File getImgCacheDir(Context context, String name) {
        File dir = com.tellario.android.utils.FileUtil.mkdirs(getDiskCacheDir(context, "img"));
        return new File(dir, name);
    }

    /** A new file name for a temporary image under Constants.Path.TEMP. */
    public static File getTempImage() {
        return new File(Constants.Path.TEMP, "img_" + System.currentTimeMillis() + ".jpg");
    }

    public static boolean deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            return com.tellario.android.utils.FileUtil.deleteDir(file);
        }
        return com.tellario.android.utils.FileUtil.deleteFile(file);
    }

    public static void unZipFiles(File zipFile, File target) throws IOException {
        com.tellario.android.utils.FileUtil.unZipFiles(zipFile, target);
    }

    /** Extracts into the folder of the given path. */
    public static void unZipFiles(File zipFile, String targetDir) throws IOException {
        File dir = com.tellario.android.utils.FileUtil.mkdirs(new File(targetDir));
        com.tellario.android.utils.FileUtil.unZipFiles(zipFile, dir);
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
        }
        os.flush();
    }

    /** Closes quietly; with rethrow true, a failure to close is thrown as a RuntimeException. */
    public static void close(Closeable closeable, boolean rethrow) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (rethrow) {
                throw new RuntimeException(e);
            }
            e.printStackTrace();
        }
    }
}
