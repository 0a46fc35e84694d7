/*
 * Singleton that holds a File cache taken from a config and stores or looks up files in it by
 * string keys. init must run before the other instance methods do anything, because each one
 * returns null or does nothing while the cache is unset. getFile keys by the hash of the full
 * path, while putFile keys by the hash of the file name, with the extension removed for images.
 */
package com.selritra.filemanager.core;

import android.text.TextUtils;

import com.selritra.filemanager.cache.Cache;
import com.selritra.filemanager.cache.ClassificationCache;
import com.selritra.filemanager.config.FileMangerConfig;

import java.io.File;

public class FileManger {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static FileManger mInstance;

    private static final String[] IMAGE_MINE_TYPE = new String[]{".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG", ".gif", ".GIF", ".img"};

    private Cache<String, File> mFileCache;

    private FileManger() { };

    public static FileManger getInstance() {
        if (mInstance == null) {
            synchronized (FileManger.class) {
                if (mInstance == null) {
                    mInstance = new FileManger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling this again swaps in the config's cache.
     */
    public void init(FileMangerConfig config) {
        mFileCache = config.getDiskCache();
    }

    /**
     * 通过路径获取文件
     *
     * @param path
     * @return
     */
    public File getFile(String path) {
        if (path == null || mFileCache == null) {
            return null;
        }

        // The key is the decimal hash of the whole path string.
        return mFileCache.get(String.valueOf(path.hashCode()));
    }

    /**
     * put a file into cache
     *
     * @param file
     */
    public void putFile(File file) {
        if (mFileCache != null) {
            // For example, "photo.jpg" is stored under the hash of "photo", but "notes.txt" under
            // the hash of "notes.txt". isImage has already required a dot, so lastIndexOf never
            // returns -1 here.
            String key = isImage(file.getName()) ? String.valueOf(file.getName().substring(0, file.getName().lastIndexOf(".")).hashCode()) : String.valueOf(file.getName().hashCode());
            mFileCache.put(key, file);
        }
    }

    /**
     * 暂时只要单纯的分类缓存
     *
     * @param file
     * @param classifyName
     */
    public void putFile(File file, String classifyName) {
        // Only a ClassificationCache accepts a category; with any other cache this call does
        // nothing.
        if (mFileCache instanceof ClassificationCache) {
            ((ClassificationCache<String, File>) mFileCache).put("", file, classifyName);
        }
    }

    /**
     * is a image file due to it's file name
     *
     * @param fileName
     * @return
     */
    public static boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (!fileName.contains(".")) {
            return false;
        }
        // endsWith is case-sensitive, so only the listed spellings match: "a.Jpg" returns false.
        for (String type : IMAGE_MINE_TYPE) {
            if (fileName.endsWith(type)) {
                return true;
            }
        }

        return false;
    }

}
