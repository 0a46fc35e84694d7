/*
 * Caches byte arrays and files in a directory under 32-character keys, and also keeps byte arrays
 * in a 4 MB in-memory LruCache sized by array length. The constructor creates the directory and
 * asks FileUtils.clearCache to prune it with a 7-day value. Puts, getBinaryData and remove run
 * checkKey and checkPermission first. Reads try memory before disk. get and contain go straight to
 * the directory and skip both checks.
 */
package com.tellario.authorization.net;

import android.Manifest;
import android.text.TextUtils;

import com.tellario.authorization.net.base.Cache;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;
import com.tellario.authorization.utils.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DiskCache implements Cache<String, File> {

    private final static String LOG_TAG = "DiskCache:";
    //传给FileUtils.clearCache的时长:7天(毫秒)
    private static final long MAX_CACHE_SIZE = TimeUnit.DAYS.toMillis(7);
    //缓存默认大小(Byte)
    private static final int DEFAULT_MAX_CACHE_SIZE = 4 * 1024 * 1024;
    private File mCacheDir;
    private LruCache<String, byte[]> mLruCache;
    /**
     * Keys must be exactly 32 characters drawn from this range.
     */
    private Pattern mKeyPattern = Pattern.compile("^[0-9a-zA-z]{32}$");

    DiskCache(String cacheDir) {
        this.mCacheDir = new File(cacheDir);
        // Size is counted in bytes, so the memory tier holds up to 4194304 bytes, and a null value
        // counts as 0.
        this.mLruCache = new LruCache<String, byte[]>(DEFAULT_MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return null != value ? value.length : 0;
            }
        };

        if (!this.mCacheDir.exists()) {
            if (!this.mCacheDir.mkdirs()) {
                CALog.e(LOG_TAG, "The DiskCache mkdirs dir error.[dir:%s]", this.mCacheDir);
            }
        }
        // Pruning runs on every construction, before any put.
        FileUtils.clearCache(mCacheDir, MAX_CACHE_SIZE);
    }

    @Override
    public void put(String key, File value) {
        // Null, missing or empty files are ignored before the key is even checked.
        if (null == value || !value.exists() || value.length() <= 0) {
            return;
        }
        checkKey(key);
        // The permission check only logs, so the write still goes ahead without the permission.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // A file that already sits in the cache directory is not copied, even if its name
            // differs from the key.
            if (!mCacheDir.getAbsolutePath().equals(value.getParentFile().getAbsolutePath())) {
                // The copy is stored under the key's name and overwrites any earlier entry; file
                // puts never touch the memory tier.
                fileOutputStream = new FileOutputStream(new File(mCacheDir, key));
                fileInputStream = new FileInputStream(value);
                IoUtils.copy(fileInputStream, fileOutputStream);
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The DiskCache put error.", e);
        } finally {
            IoUtils.close(fileOutputStream);
            IoUtils.close(fileInputStream);
        }
    }

    @Override
    public void put(String key, byte[] value) {
        checkKey(key);
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileOutputStream fileOutputStream = null;
        try {
            // Memory is updated before the disk write, so if the write fails the bytes can still
            // be read from memory.
            mLruCache.put(key, value);
            fileOutputStream = new FileOutputStream(new File(mCacheDir, key));
            fileOutputStream.write(value);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The DiskCache put error.", e);
        } finally {
            IoUtils.close(fileOutputStream);
        }
    }


    @Override
    public File get(String key) {
        // Returns a File for the key whether or not it exists, with no key or permission check.
        return new File(mCacheDir, key);
    }

    @Override
    public byte[] getBinaryData(String key) {
        checkKey(key);
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A memory hit returns the cached array itself; a disk hit is read in full but not added
        // back to memory.
        byte[] tmp = mLruCache.get(key);
        if (tmp != null) {
            return tmp;
        }
        final File file = new File(mCacheDir, key);
        if (file.exists() && file.length() > 0) {
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                IoUtils.copy(fis, bos);
                return bos.toByteArray();
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The DiskCache get error.", e);
            } finally {
                IoUtils.close(fis);
                IoUtils.close(bos);
            }
        }
        // Null for a missing or empty file, or when the read fails.
        return null;
    }

    @Override
    public boolean contain(String key) {
        final File file = new File(mCacheDir, key);
        // True only for a non-empty file on disk; entries held only in memory are not consulted.
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void remove(String key) {
        checkKey(key);
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears both tiers so that a later read cannot find the entry in memory.
        mLruCache.remove(key);
        FileUtils.delete(new File(mCacheDir, key));
    }

    /**
     * Logs a missing permission but never throws and never stops the calling operation.
     */
    private void checkPermission(String permission) {
        if (!AuthorizeUtils.checkPermission(permission)) {
            CALog.e(LOG_TAG, "The http DiskCache error,Not permission=" + permission);
        }
    }

    private void checkKey(String key) {
        // An empty or null key only logs and returns, so it passes the check; any other key that
        // fails the pattern throws IllegalArgumentException, for example a 31-character key.
        if (TextUtils.isEmpty(key)) {
            CALog.e(LOG_TAG, "The DiskCache checkKey error,Key == NULL.");
            return;
        }
        Matcher matcher = mKeyPattern.matcher(key);
        if (!matcher.matches()) {
            throw new IllegalArgumentException(
                    "The DiskCache checkKey error."
                            + "Only contain [0-9a-zA-z],"
                            + "[key:"
                            + key
                            + "] ");
        }
    }
}
