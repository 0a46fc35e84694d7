/*
 * Stores strings in a disk LRU cache, wrapping each one as JSON with the time it was saved and how
 * long it may live, and returns it only while it is unexpired or while the device is offline.
 * getInstance lazily builds a single instance that opens a 10485760-byte cache in the "netCache"
 * directory, tied to the app version. putString wraps the payload in a CacheModel, serializes it
 * with GsonUtil and writes it through a DiskLruCache editor. getString reads the whole entry,
 * decodes it as UTF-8, parses the CacheModel and applies the expiry rule. clearCache deletes the
 * cache and drops the singleton, so the next getInstance call opens a fresh cache.
 */
package com.lannovo.girldiary.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.model.CacheModel;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 带时间的磁盘缓存。
 *
 */
public class DiskLruStringCache {
    private static final String TAG = DiskLruStringCache.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile DiskLruStringCache diskLruStringCache;
    private DiskLruCache mDiskCache;                        // 磁盘缓存
    /**
     * Each entry holds exactly one value, so both the reader and the writer use index 0.
     */
    private static final int VALUE_COUNT = 1;
    private static int IO_BUFFER_SIZE = 10240;                // 文件流缓存

    /**
     * If creating the directory or opening the cache throws, mDiskCache stays null. Every public
     * method except getCacheFolder then behaves as an empty cache.
     */
    private DiskLruStringCache(Context context, String uniqueName, long diskCacheSize) {
        try {
            final File diskCacheDir = FileUtil.getDiskCacheDir(context, uniqueName);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            // DiskLruCache discards existing contents when the app version passed here differs
            // from the one stored on disk.
            mDiskCache = DiskLruCache.open(diskCacheDir, DeviceUtil.getAppVersion(context), VALUE_COUNT, diskCacheSize);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static DiskLruStringCache getInstance() {
        // Checking mDiskCache as well means a failed open is retried on the next call instead of
        // being kept forever.
        if (diskLruStringCache == null || diskLruStringCache.mDiskCache == null) {
            synchronized (DiskLruStringCache.class) {
                if (diskLruStringCache == null || diskLruStringCache.mDiskCache == null) {
                    diskLruStringCache = new DiskLruStringCache(AppApplication.getInstance(),
                            "netCache", 10485760L);
                }
            }
        }
        return diskLruStringCache;
    }

    /**
     * 字符串写入文件
     *
     * @param data
     * @param editor
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    private boolean writeStringToFile(final String data, DiskLruCache.Editor editor) throws IOException,
            FileNotFoundException {
        OutputStream out = null;
        try {
            // The buffered stream must be closed before commit so that all bytes reach the
            // editor's file.
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            out.write(data.getBytes("UTF-8"));
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // Always returns true; a failed write shows up only as an IOException.
        return true;
    }

    /**
     * 将字符串缓存到指定时间
     *
     * @param key
     * @param strFileContents 实际的数据
     * @param cacheTime       数据缓存的时间
     */
    public void putString(String key, String strFileContents, long cacheTime) {
        if (mDiskCache != null) {
            CacheModel cacheModel = new CacheModel();
            cacheModel.cacheData = strFileContents;
            // Expiry is measured in milliseconds from this moment. For example, saved at 1000 with
            // cacheTime 5000, a read at 7000 gives 6000 > 5000, so the entry counts as expired.
            cacheModel.cacheStartTime = System.currentTimeMillis();
            cacheModel.cacheTime = cacheTime;
            strFileContents = GsonUtil.toJson(cacheModel);
            DiskLruCache.Editor editor = null;
            try {
                // DiskLruCache returns null while another edit on the same key is open. In that
                // case this write is silently dropped.
                editor = mDiskCache.edit(key);
                if (editor == null) {
                    return;
                }
                if (writeStringToFile(strFileContents, editor)) {
                    mDiskCache.flush();
                    editor.commit();
                } else {
                    editor.abort();
                }
            } catch (IOException e) {
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException abortException) {
                    }
                }
            }
        }
    }

    /**
     * 获取缓存的字符串
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        if (mDiskCache == null) {
            return null;
        }

        String strFileContents = null;

        DiskLruCache.Snapshot snapshot = null;
        try {
            // Null means the key has no readable entry.
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, IO_BUFFER_SIZE);
                byte[] contents = new byte[1024];

                int bytesRead = 0;
                // 先收集全部字节再解码，避免多字节字符被缓冲区截断
                ByteArrayOutputStream strFileContentsBuffer = new ByteArrayOutputStream();
                while ((bytesRead = buffIn.read(contents)) != -1) {
                    strFileContentsBuffer.write(contents, 0, bytesRead);
                }
                strFileContents = new String(strFileContentsBuffer.toByteArray(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        // An empty or unread entry returns null before any JSON parsing.
        if (TextUtils.isEmpty(strFileContents)) {
            return null;
        }

        try {
            CacheModel cacheModel = GsonUtil.fromJson(strFileContents, CacheModel.class);
            // With assertions off, a null model fails on the next line, and the catch below turns
            // that failure into null.
            assert cacheModel != null;
            long startCacheTime = cacheModel.cacheStartTime;
            long endCacheTime = cacheModel.cacheTime;
            long currentTime = System.currentTimeMillis();
            // Stale data is dropped only when the device is online. Offline, an expired entry is
            // still returned. Both else branches return the same cacheData.
            if (currentTime - startCacheTime > endCacheTime
                    && NetworkUtil.isConnected(AppApplication.getInstance())) {
                strFileContents = null;
            } else if (!NetworkUtil.isConnected(AppApplication.getInstance())) {
                strFileContents = cacheModel.cacheData;
            } else {
                strFileContents = cacheModel.cacheData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            strFileContents = null;
        }
        return strFileContents;
    }

    /**
     * Reports whether an entry exists, ignoring whether it has expired, so getString may still
     * return null for a key this method accepts.
     */
    public boolean containsKey(String key) {

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        if (mDiskCache != null) {
            try {
                snapshot = mDiskCache.get(key);
                contained = snapshot != null;
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }
        return contained;
    }

    /**
     * Deleting closes the cache and removes its files. Clearing the singleton makes the next
     * getInstance open a new cache.
     */
    public void clearCache() {
        try {
            if (mDiskCache != null)
                mDiskCache.delete();
            diskLruStringCache = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheFolder() {
        return mDiskCache.getDirectory();
    }
}
