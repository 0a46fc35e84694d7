/*
 * Keeps one app-wide pair of storage locations, a root directory and an image directory, and hands
 * out File objects for named subfolders of the root. init must run before get; the first init
 * builds the single instance, picks the storage paths and queues a background cleanup of old files
 * in the temp subfolder. Each getter passes its path through FileUtil.mkdirs on every call, so
 * callers get a fresh File each time and the instance stores only the two absolute path strings.
 */
package com.tellario.android.component;

import android.content.Context;
import android.os.Environment;

import com.tellario.android.utils.FileUtil;
import com.tellario.android.utils.Preconditions;
import com.tellario.authorization.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.TimeUnit;

public class FileManager {

    /**
     * Double-checked creation, so only the first call builds the manager; the Context of any later
     * call is ignored.
     */
    public static void init(Context context) {
        if (MANAGER == null) {
            synchronized (FileManager.class) {
                if (MANAGER == null) {
                    MANAGER = new FileManager(context);
                }
            }
        }
    }

    public static FileManager get() {
        // If init has never run, this fails the Preconditions.checkState check with the given
        // message instead of returning null.
        Preconditions.checkState(MANAGER != null, "The FileManager is not initialize!");
        return MANAGER;
    }

    private FileManager(Context context) {
        initRootDirFile(context);
        checkCacheTempFiles();
    }

    /**
     * 检测 缓存、临时文件 是否需要清理
     */
    private void checkCacheTempFiles() {
        // The scan runs on a ThreadHelper thread instead of the constructing thread, and any
        // exception is printed and swallowed so a failed cleanup cannot stop construction.
        ThreadHelper.getDefault().execute(() -> {
            try {
                File tempDirFile = new File(mRootDirFile, TEMP_DIR_NAME);
                clearTempFiles(tempDirFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    private void clearTempFiles(File tempDirFile) {
        //只清理以 details,crop,tmp,img 结尾且超过缓存时间的文件
        if (tempDirFile != null && tempDirFile.exists()
            && tempDirFile.isDirectory()) {
            File[] files = tempDirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (!pathname.isFile()) return false;
                    boolean ret = false;
                    // ret is OR-ed over every suffix, so one match is enough. Example: "a.tmp"
                    // last modified 25 hours ago is older than the 24-hour limit and is deleted;
                    // "photo.png" never is. The test is a bare endsWith, so a name such as "xcrop"
                    // also matches.
                    for (String suffix : CLEAR_CACHE_SUFFIX) {
                        ret |= pathname.getName().endsWith(suffix)
                            && System.currentTimeMillis() > pathname.lastModified()
                            + MAX_CACHE_TIME;
                    }
                    return ret;
                }
            });

            // listFiles returns null when the directory cannot be read, which this guard covers.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    FileUtils.delete(file);
                }
            }
        }
    }

    private void initRootDirFile(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the root sits under the app's external cache dir but
            // the image folder sits under the external storage root; otherwise both go under the
            // internal cache dir.
            mRootDirFile = FileUtil.mkdirs(context.getExternalCacheDir(), ROOT_DIR_NAME).getAbsolutePath();
            mZBImageFile = FileUtil.mkdirs(Environment.getExternalStorageDirectory(), IMAGE_DIR_NAME).getAbsolutePath();
        } else {
            mRootDirFile = FileUtil.mkdirs(context.getCacheDir(), ROOT_DIR_NAME).getAbsolutePath();
            mZBImageFile = FileUtil.mkdirs(context.getCacheDir(), IMAGE_DIR_NAME).getAbsolutePath();
        }
    }

    public File getRootDirFile() {
        return new File(mRootDirFile);
    }

    public File getTempDirFile() {
        return FileUtil.mkdirs(mRootDirFile, TEMP_DIR_NAME);
    }

    public File getCacheDirFile() {
        return FileUtil.mkdirs(mRootDirFile, CACHE_DIR_NAME);
    }

    public File getFontDirFile() {
        return FileUtil.mkdirs(mRootDirFile, FONT_DIR_NAME);
    }

    public File getZBImageFile() {
        // Unlike the other folders, this path is not under mRootDirFile, so it is wrapped in a
        // File and passed to mkdirs directly.
        return FileUtil.mkdirs(new File(mZBImageFile));
    }

    public File getApkDirFile() {
        return FileUtil.mkdirs(mRootDirFile, APK_DIARY_NAME);
    }

    private static FileManager MANAGER;

    /**
     * One day, 86,400,000 ms, measured against each file's lastModified time.
     */
    private static final long MAX_CACHE_TIME = TimeUnit.DAYS.toMillis(1L);

    private static final String ROOT_DIR_NAME = "Selritra";

    private static final String TEMP_DIR_NAME = "temp";

    private static final String CACHE_DIR_NAME = "cache";

    private static final String FONT_DIR_NAME = "font";

    private static final String IMAGE_DIR_NAME = "ZBImage";

    private static final String APK_DIARY_NAME = "apk";

    private static final String[] CLEAR_CACHE_SUFFIX = new String[]{"details", "crop", "tmp" , "img" };

    /**
     * Set once in the constructor; getRootDirFile wraps it in a new File without calling mkdirs.
     */
    private String mRootDirFile;

    private String mZBImageFile;

}
