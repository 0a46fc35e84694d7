/*
 * Keeps a disk cache of files under one directory, plus an in-memory map from a name-derived key
 * to each cached File. The constructor creates the directory and starts a background scan that
 * records the files already there. Each put copies the source on its own thread, into the
 * directory or a classification subdirectory, and records the copy only once its length matches
 * the source. get and contains read only the map, so they can miss entries until the scan or a
 * copy thread has finished. delete removes both the map entry and the file.
 */
package com.lannovo.filemanger.cache;

import android.text.TextUtils;

import com.selritra.filemanager.core.FileManger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 封装一个硬盘缓存类
 * 添加后记录到缓存中 文件名-->文件(注和文件缓存算法无关)
 */
public class FileDiskCache implements ClassificationCache<String, File> {

    /**
     * Shared by the scan thread, the copy threads and callers; the synchronized wrapper serializes
     * each single call, not sequences of calls.
     */
    private Map<String, File> mMap;
    private File mDiskCacheDir;// 磁盘缓存文件目录
    /**
     * Free space on the cache directory's volume, read once in the constructor; putFile compares
     * against it.
     */
    private long mCacheSize;

    public FileDiskCache(File diskCacheDir) {
        mMap = Collections.synchronizedMap(new HashMap<String, File>());
        mDiskCacheDir = diskCacheDir;
        if (!mDiskCacheDir.exists()) {
            // Created first because getFreeSpace reports 0 for a path that does not exist.
            mDiskCacheDir.mkdirs();
        }
        mCacheSize = mDiskCacheDir.getFreeSpace();

        // 开启异步线程 将本地缓存录入map中
        calculateFillUsageMap();
    }

    /**
     * 根据文件缓存文件夹路径 将文件具体路径加入到Map中
     */
    private void calculateFillUsageMap() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                putFile2Map(mDiskCacheDir);
            }

            /**
             * 如果file是文件夹则把其中的文件放到map中
             *
             * @param file
             */
            private void putFile2Map(File file) {
                if (file.isDirectory()) {
                    // Directories whose names start with "." or "__" are skipped along with
                    // everything under them; the test applies only to directories, so plain files
                    // with such names are still recorded.
                    if (!file.getName().startsWith(".")
                            && !file.getName().startsWith("__")) {
                        File[] cachedFiles = file.listFiles();
                        if (cachedFiles != null) {
                            // Each child is passed back to putFile2Map, so plain files end up
                            // keyed by the else branch below.
                            for (File f : cachedFiles) {
                                if (file.isDirectory()) {
                                    putFile2Map(f);
                                } else {
                                    String key;
                                    // Image names drop the extension before hashing: "a.png"
                                    // hashes "a", giving the key "97". Any other file hashes its
                                    // full name.
                                    if (FileManger.isImage(f.getName())) {
                                        key = String.valueOf(f
                                                .getName()
                                                .substring(
                                                        0,
                                                        f.getName().lastIndexOf(
                                                                "."))
                                                .hashCode());
                                    } else {
                                        key = String.valueOf(f.getName()
                                                .hashCode());
                                    }
                                    mMap.put(key, f);
                                }
                            }
                        }
                    }
                } else {
                    String key;
                    if (FileManger.isImage(file.getName())) {
                        key = String.valueOf(file
                                .getName()
                                .substring(0, file.getName().lastIndexOf("."))
                                .hashCode());
                    } else {
                        key = String.valueOf(file.getName().hashCode());
                    }
                    // A later file with the same key replaces the earlier entry; "a.png" and
                    // "a.jpg" both map to "97".
                    mMap.put(key, file);
                }
            }
        }).start();
    }

    @Override
    public void put(String key, File value) {
        putFile(key, value, null);
    }

    @Override
    public void put(String key, File value, String classification) {
        putFile(key, value, classification);
    }

    /**
     * A null value does nothing; otherwise the copy runs on a new thread and this returns at once.
     * The key argument is not read: entries are stored under the name-derived key, so get must be
     * called with that key.
     */
    private void putFile(String key, File value, String classification) {
        if (null != value) {
            final File file = value;
            // 该文件大小是有可能大于缓存长度的
            final long size = getSize(value);
            // getSize always yields 200, so this passes whenever the free space measured at
            // construction exceeds 200 bytes, whatever the real file size.
            if (size < mCacheSize) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        putFileToDir(file);
                    }

                    /**
                     * 把文件放入文件夹中
                     *
                     * @param file
                     */
                    private void putFileToDir(File file) {
                        if (file != null) {
                            if (!file.isDirectory()) {
                                File descFile;
                                String tarPath = "";
                                // A null or empty classification puts the copy straight into the
                                // cache directory; copyFile creates the subdirectory otherwise.
                                if (!TextUtils.isEmpty(classification)) {
                                    // 有分类时放到以分类命名的子文件夹下
                                    tarPath = classification+ File.separator;
                                }
                                // Only the file name is kept, so files from nested source
                                // directories land in one level and same-named files overwrite one
                                // another.
                                descFile = new File(mDiskCacheDir
                                        + File.separator + tarPath
                                        + file.getName());
                                copyFile(file.getAbsolutePath(),
                                        descFile.getAbsolutePath());
                                // A failed or partial copy gets no map entry, though a partly
                                // written file can stay on disk.
                                if (!descFile.isFile() || descFile.length() != file.length()) {
                                    return;
                                }
                                String cacheKey;
                                if (FileManger.isImage(descFile.getName())) {
                                    cacheKey = String.valueOf(file.getName()
                                            .substring(0,
                                                    file.getName().lastIndexOf("."))
                                            .hashCode());
                                } else {
                                    cacheKey = String.valueOf(file.getName()
                                            .hashCode());
                                }

                                mMap.put(cacheKey, new File(mDiskCacheDir
                                        + File.separator + tarPath
                                        + file.getName()));
                            } else {
                                try {
                                    // 是目录的话，逐个放入目录下的文件
                                    File[] files = file.listFiles();
                                    if (files != null && files.length > 0) {
                                        for (File f : files) {
                                            putFileToDir(f);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 获取文件大小，目前固定返回200
     *
     * @param file
     * @return
     */
    private long getSize(File file) {
        return 200;
    }

    @Override
    public File get(String key) {
        checkKey(key);
        return mMap.get(key);
    }

    @Override
    public boolean contains(String key) {
        checkKey(key);
        return mMap.containsKey(key);
    }

    /**
     * Rejects null keys with NullPointerException before any map access.
     */
    private void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException("key is null");
        }
    }

    @Override
    public void delete(String key) {
        checkKey(key);
        // This object's lock keeps the contains, get and remove steps together against other
        // delete calls; the scan and copy threads write through the map's own lock instead.
        synchronized (this) {
            if (mMap.containsKey(key)) {
                File file = mMap.get(key);
                // Only a plain file is removed from disk; the map entry goes either way.
                if (file.isFile()) {
                    file.delete();
                }
                mMap.remove(key);
            }
        }
    }

    /**
     * 生成0到98的随机数
     *
     * @return 返回随机数
     */
    private String getRondomDir() {

        return "" + new Random().nextInt(99);
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    @SuppressWarnings("all")
    public static void copyFile(String oldPath, String newPath) {
        // Opening the output stream would truncate a file copied onto itself, so this returns
        // first.
        if (oldPath.equals(newPath)) {
            return;
        }
        File newFile = new File(newPath);
        // Directories are not copied here; putFileToDir walks them itself.
        if (new File(oldPath).isDirectory() || newFile.isDirectory()) {
            return;
        }
        // Makes the target's parent directory, replacing a plain file that stands at that path.
        mkdirs(newFile.getParentFile());
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source writes nothing and raises nothing.
            if (oldfile.exists()) {
                inStream = new FileInputStream(oldPath);
                fs = new FileOutputStream(newPath);
                // Copies in 4 KB chunks; bytesum is the running total printed after each chunk.
                byte[] buffer = new byte[1024 * 4];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers judge success by the target file, as
            // putFileToDir does by comparing lengths.
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy finished.
            try {
                if (inStream != null)
                    inStream.close();
                if (fs != null)
                    fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes dir and its missing parents. For example, if cache/img exists as a plain file, it is
     * deleted, cache is checked the same way, and cache/img is created as a directory.
     */
    public static void mkdirs(File dir) {
        if (dir.exists()) {
            if (dir.isDirectory()) {

            } else {
                dir.delete();
                if (dir.getParentFile().exists()) {
                    mkdirs(dir.getParentFile());
                }
                dir.mkdirs();
            }
        } else {
            // An existing parent is still checked, since it may be a plain file that must give
            // way.
            if (dir.getParentFile().exists()) {
                mkdirs(dir.getParentFile());
            }
            dir.mkdirs();
        }
    }
}
