/*
 * Sets up a fixed tree of app storage directories under a CXWX root and hands out files inside
 * them. The static initializer puts the root on external app storage when it is mounted, otherwise
 * in internal files. ensureDirs then fills the public File fields, each through safeMkdirs.
 * Several getters re-create their directory if it has vanished before building a path in it. The
 * fields are public and get reassigned, so readers see the latest value.
 */
package com.tellario.android.component;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tellario.android.utils.FileUtil;
import com.selritra.color.app.Apps;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class Directory {

    public static File MATERIAL;
    public static File SAVED;
    public static File TEMP;
    public static File CACHE;
    public static File PATCH;
    public static File IMAGES;
    public static File THEME;
    public static File LOG;
    public static File DOWNLOAD;

    public static File DOWNLOAD_FONT;
    public static File DOWNLOAD_TAG;

    public static File DOWNLOAD_JSON;
    public static File DOWNLOAD_PREVIEW;

    static {
        // Apps must have a context before this class is first touched, since the static block
        // calls it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ROOT = new File(Apps.INSTANCE.getContext().getExternalFilesDir(null), "CXWX");
        } else {
            ROOT = new File(Apps.INSTANCE.getContext().getFilesDir(), "CXWX");
        }
        // ROOT is assigned here although it is declared further down. Because that declaration has
        // no initializer, it does not reset the value set here.
        ensureDirs();
    }

    public static void ensureDirs() {
        // Order matters: each directory is built from a parent assigned earlier. For example,
        // DOWNLOAD_FONT needs DOWNLOAD, which needs MATERIAL, which needs ROOT.
        MATERIAL = safeMkdirs(new File(ROOT, "Diary"));
        SAVED = safeMkdirs(new File(MATERIAL, "Saved"));
        TEMP = safeMkdirs(new File(MATERIAL, "Temp"));
        CACHE = safeMkdirs(new File(MATERIAL, "Cache"));

        PATCH = safeMkdirs(new File(ROOT, "patch"));
        IMAGES = safeMkdirs(new File(MATERIAL, "Images"));
        THEME = safeMkdirs(new File(MATERIAL, "theme"));
        LOG = safeMkdirs(new File(MATERIAL, "log"));
        DOWNLOAD = safeMkdirs(new File(MATERIAL, "Download"));

        DOWNLOAD_FONT = safeMkdirs(new File(DOWNLOAD, "fonts"));

        DOWNLOAD_TAG = safeMkdirs(new File(DOWNLOAD, "tags"));


        DOWNLOAD_JSON = safeMkdirs(new File(DOWNLOAD, "json"));
        DOWNLOAD_PREVIEW = safeMkdirs(new File(DOWNLOAD, "preview"));

    }

    private Directory() {
        throw new AssertionError("no instance!");
    }

    public static File ROOT;

    public static File getTempFile(String prefix, String ext) {
        // A Temp directory removed at runtime is rebuilt first. For example, prefix "a" and ext
        // "zip" give Diary/Temp/a.zip.
        if (!TEMP.exists() || !TEMP.isDirectory()) {
            TEMP = safeMkdirs(new File(MATERIAL, "Temp"));
        }
        return new File(TEMP, String.format("%s.%s", prefix, ext));
    }

    public static File getTempFile(String fileName) {
        if (!TEMP.exists() || !TEMP.isDirectory()) {
            TEMP = safeMkdirs(TEMP);
        }
        return new File(TEMP, fileName);
    }

    public static File getUnzipDir(String prefix) {
        return FileUtil.mkdirs(TEMP, prefix);
    }

    public static File getImagesDir(String fileName) {
        return FileUtil.mkdirs(IMAGES, fileName);
    }

    public static File getImagesFile(String fileName) {
        if (!IMAGES.exists() || !IMAGES.isDirectory()) {
            IMAGES = safeMkdirs(IMAGES);
        }
        return new File(IMAGES, fileName);
    }

    public static File getImagesFile(String prefix, String ext) {
        if (!IMAGES.exists() || !IMAGES.isDirectory()) {
            IMAGES = safeMkdirs(IMAGES);
        }
        return new File(IMAGES, String.format("%s.%s", prefix, ext));
    }


    public static File getFontFile(String prefix) {
        if (!DOWNLOAD_FONT.exists() || !DOWNLOAD_FONT.isDirectory()) {
            DOWNLOAD_FONT = safeMkdirs(DOWNLOAD_FONT);
        }
        // Example: prefix "serif" gives Diary/Download/fonts/serif.ttf.
        return new File(DOWNLOAD_FONT, String.format("%s.ttf", prefix));
    }

    /**
     * 获取缓存目录下的文件path
     */
    public static File getDiskCacheDir(Context context, String path) {
        // Joins strings under the internal cache dir; no directory is created.
        String diskRoot = context.getCacheDir().getPath();
        return new File(diskRoot + File.separator + path);
    }

    /**
     * 获取图片缓存文件path
     */
    public static File getImgDir(Context context, String path) {
        String diskRoot;
        // Uses the internal cache only when external storage is both unmounted and removable.
        // Otherwise it uses the external cache when one exists, and falls back to the internal
        // cache.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            diskRoot = context.getCacheDir().getPath();
        } else if (context.getExternalCacheDir() != null) {
            diskRoot = context.getExternalCacheDir().getPath();
        } else {
            diskRoot = context.getCacheDir().toString();
        }
        diskRoot += File.separator + "ColorImage";
        File mFile = new File(diskRoot);
        if (!mFile.exists() || !mFile.isDirectory()) {
            mFile.mkdirs();
        }
        // The ColorImage folder is created if needed, but the returned file itself is not.
        return new File(diskRoot + File.separator + path);
    }

    /**
     * Returns the same File whether or not it succeeded. Success means the path already is a
     * directory or mkdirs created it.
     */
    public static File safeMkdirs(File folder) {
        boolean res = (folder.exists() && (folder.isDirectory())) || (!folder.exists() && folder.mkdirs());

        if (!res && folder.exists() && !folder.isDirectory()) {
            synchronized (Directory.class) {
                if (folder.exists() && !folder.isDirectory()) {
                    // 同名文件占位时，后台删除后重建目录
                    ThreadHelper.getDefault().execute(() -> {
                        try {
                            FileUtils.deleteQuietly(folder);
                            FileUtil.mkdirs(folder);
                        } catch (Exception e) {
                            // A failure in the background task is only logged.
                            Log.e(Directory.class.getSimpleName(), "File " + folder + " exists and is not a directory. Unable to create directory.");
                        }
                    });

                }
            }
        }
        return folder;
    }
}
