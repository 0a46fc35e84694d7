/*
 * Copies files into a cache directory on background threads and keeps a synchronized map from a
 * key to each cached file. The key is the decimal string of the file name's hashCode, or of the
 * name without its extension when FileManger.isImage accepts the name. The constructor creates the
 * directory, records its free space and starts a thread that scans existing files into the map.
 * Each put starts another thread that copies the file and then records it, so get and contains can
 * miss files still being scanned or copied.
 */
package com.selritra.filemanager.cache;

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
 * 文件缓存
 */
public class FileDiskCache implements ClassificationCache<String, File> {

    /**
     * Shared by the scanning thread, every copy thread and the callers; the synchronized wrapper
     * serializes single calls. When two files produce the same key, only the one stored last
     * remains.
     */
    private Map<String, File> mMap;

    private File mDiskCacheDir;

    /**
     * Free bytes on the cache directory's volume, read once at construction and never updated.
     */
    private long mCacheSize;

    public FileDiskCache(File diskCacheDir) {
        mMap = Collections.synchronizedMap(new HashMap<>());

        mDiskCacheDir = diskCacheDir;
        // 保证存在
        if (!mDiskCacheDir.exists()) {
            mDiskCacheDir.mkdirs();
        }
        // 获取当前文件目录的可用空间
        mCacheSize = mDiskCacheDir.getFreeSpace();

        // Runs on its own thread, so the constructor returns before the map is filled.
        calculateFillUsageMap();
    }

    /**
     * 扫描缓存目录，填充内存映射
     */
    private void calculateFillUsageMap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                putFile2Map(mDiskCacheDir);
            }

            /**
             * 递归把数据填充到内存中
             *
             * @param file
             */
            private void putFile2Map(File file) {
                if (file.isDirectory()) {
                    // Folders whose names start with "." or "__" are skipped along with all their
                    // contents, and so is the cache root itself if its name starts that way.
                    if (!file.getName().startsWith(".") && !file.getName().startsWith("__")) {
                        File[] files = file.listFiles();
                        if (null != files) {
                            for (File child : files) {
                                if (file.isDirectory()) {
                                    putFile2Map(child);
                                } else {
                                    String key = String.valueOf(child.getName().hashCode());
                                    if (FileManger.isImage(child.getName())) {
                                        String filename = child.getName().substring(0, child.getName().lastIndexOf("."));
                                        key = String.valueOf(filename.hashCode());
                                    }
                                    mMap.put(key, child);
                                }
                            }
                        }
                    }
                } else {
                    // For example, a file named "a" gets the key "97", since "a".hashCode() is 97.
                    // If isImage accepts "a.png", that file is keyed by "a" and also gets "97".
                    String key = String.valueOf(file.getName().hashCode());
                    if (FileManger.isImage(file.getName())) {
                        String filename = file.getName().substring(0, file.getName().lastIndexOf("."));
                        key = String.valueOf(filename.hashCode());
                    }
                    mMap.put(key, file);
                }
            }
        }).start();
    }

    @Override
    public void put(String key, File file) {
        putFile(key, file, null);
    }

    @Override
    public void put(final String key, final File file, String classification) {
        putFile(key, file, classification);
    }

    private void putFile(final String key, final File file, final String classification) {
        // Nothing is copied when the file is null or when getSize is not below the recorded free
        // space, and the caller is not told.
        if (null != file && getSize(file) < mCacheSize) {
            // Each put gets its own thread, so the method returns before the copy is done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    putFileToDir(file);
                }

                private void putFileToDir(File file) {
                    if (null != file) {
                        if (!file.isDirectory()) {
                            String tmpDir = "";
                            if (!TextUtils.isEmpty(classification)) {
                                tmpDir = classification + File.separator;
                            }
                            // A non-empty classification becomes a subfolder, so "music" places
                            // song.mp3 at cacheDir/music/song.mp3. Files from inside a source
                            // folder all land directly in that one folder by name, so files with
                            // the same name overwrite each other.
                            File dir = new File(mDiskCacheDir + File.separator + tmpDir + file.getName());
                            copyFile(file.getAbsolutePath(), dir.getAbsolutePath());
                            // copyFile reports no errors, so success is judged here: the entry is
                            // recorded only if the copy is a file whose length matches the source.
                            if (!dir.isFile() || dir.length() != file.length()) {
                                return;
                            }

                            String tmpKey = String.valueOf(file.getName().hashCode());
                            if (FileManger.isImage(dir.getName())) {
                                String filename = file.getName().substring(0, file.getName().lastIndexOf("."));
                                tmpKey = String.valueOf(filename.hashCode());
                            }
                            // The map key comes from the file name, as in the scan; the key
                            // argument passed to put is not used.
                            mMap.put(tmpKey, new File(mDiskCacheDir + File.separator + tmpDir + file.getName()));
                        } else {
                            try {
                                File[] files = file.listFiles();
                                if (null != files && files.length > 0) {
                                    for (File child : files) {
                                        putFileToDir(child);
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

    @Override
    public File get(String key) {
        // A null key throws NullPointerException here instead of reaching the map.
        checkKey(key);
        return mMap.get(key);
    }

    @Override
    public boolean contains(String key) {
        checkKey(key);
        return mMap.containsKey(key);
    }

    private void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException("key is null");
        }
    }

    @Override
    public void delete(String key) {
        checkKey(key);
        // Locking on this makes the check, the removal and the file delete one step against other
        // delete calls; the map's own methods lock the map, not this object.
        synchronized (this) {
            if (mMap.containsKey(key)) {
                File file = mMap.remove(key);
                // Only plain files are removed from disk; a directory entry leaves the map but
                // stays on disk.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    private String getRondomDir() {
        Random random = new Random();
        int id = random.nextInt(99);
        return id + "";
    }

    private long getSize(File file) {
        return 200;
    }

    /**
     * Overwrites any existing target. Returns without copying when the two paths are equal, when
     * either path is a directory, or when the source does not exist. Errors are printed rather
     * than thrown, so callers must check the target file themselves.
     */
    public static void copyFile(String fromFile, String toFile) {
        if (fromFile.equals(toFile)) {
            return;
        }
        if (new File(fromFile).isDirectory() || new File(toFile).isDirectory()) {
            return;
        }
        mkdirs(new File(toFile).getParentFile());
        InputStream in = null;
        FileOutputStream fs = null;
        try {
            if (new File(fromFile).exists()) {
                in = new FileInputStream(fromFile);
                fs = new FileOutputStream(toFile);
                int byteread = 0; // 读取的字节数
                byte[] buffer = new byte[1024 * 4];
                int total = 0;
                while ((byteread = in.read(buffer)) != -1) {
                    total += byteread;
                    System.out.println(total);
                    fs.write(buffer, 0, byteread);
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void mkdirs(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }
            // A plain file sitting at the wanted path is deleted so a folder can take its place.
            file.delete();
        }
        if (file.getParentFile().exists()) {
            // An existing parent goes through the same steps, so a plain file at the parent's path
            // is replaced by a folder; file.mkdirs then creates any missing ancestors.
            mkdirs(file.getParentFile());
        }
        file.mkdirs();
    }
}
