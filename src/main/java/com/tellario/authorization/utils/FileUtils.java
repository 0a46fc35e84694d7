/*
 * Manages the SDK's cache folders and temporary files. getCacheDir resolves a folder under
 * Authorize inside the app cache, getTempFile names a timestamped file in a given folder, and
 * clearCache walks a tree and removes stale files through delete. Failures in delete and
 * clearCache are logged and swallowed; failed directory creation is only logged.
 */
package com.tellario.authorization.utils;

import android.os.Environment;

import com.tellario.authorization.AuthorizeSDK;

import java.io.File;

public final class FileUtils {
    private static final String LOG_TAG = "FileUtils:";
    private static final String CACHE_DIR_CLASS = "Authorize";

    private FileUtils() {
    }

    public static String getCacheDir(final String dirClass) {
        File cacheDir;

        // Uses the app-specific external cache when storage is mounted, otherwise the internal
        // one; for example, dirClass "img" resolves to the cache folder, then Authorize/img.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(AuthorizeSDK.getAPI().getContext().getExternalCacheDir(), CACHE_DIR_CLASS);
        } else {
            cacheDir = new File(AuthorizeSDK.getAPI().getContext().getCacheDir(), CACHE_DIR_CLASS);
        }

        final File dir = new File(cacheDir, dirClass);
        if (!dir.exists()) {
            // The path is returned even when mkdirs fails, so callers may get a folder that does
            // not exist.
            if (!dir.mkdirs()) {
                CALog.e(LOG_TAG, "The mkdirs error.[dir:%s]", dir);
            }
        }

        return dir.getAbsolutePath();
    }

    public static void delete(final File file) {
        try {
            if (file.exists()) {
                // The boolean from File.delete is ignored, so a failed deletion goes unreported.
                file.delete();
            }
        } catch (final Exception e) {
            CALog.e(LOG_TAG, "The delete file error.[file:" + file.getAbsolutePath() + "]", e);
        }
    }

    public static File getTempFile(final File file) {
        if (!file.exists()) {
            if (!file.mkdirs()) {
                CALog.e(LOG_TAG, "The get temp file mkdirs error.[file;%s]", file);
            }
        }

        // Only the name is built and no file is created; two calls within the same millisecond
        // produce the same name.
        final String fileName = "_Temp" + System.currentTimeMillis() + ".tmp";
        return new File(file, fileName);
    }

    public static void clearCache(final File file, final long diffTime) {
        try {
            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    final File[] files = file.listFiles();
                    // Recursion removes only files; directories, including emptied ones, are kept.
                    for (final File f : files) {
                        clearCache(f, diffTime);
                    }
                } else {
                    final long difference = file.lastModified();
                    // diffTime is in milliseconds; for example, 86400000 removes files last
                    // modified more than a day ago.
                    if ((System.currentTimeMillis() - difference) > diffTime) {
                        delete(file);
                    }
                }
            }
        } catch (final Exception e) {
            // Any exception, including one from an unlistable directory, is logged here and ends
            // the walk at this level only.
            CALog.e(LOG_TAG, "The clear cache error.[dir:" + file + "]", e);
        }
    }

}
