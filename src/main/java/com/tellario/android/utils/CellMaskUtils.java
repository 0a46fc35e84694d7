/*
 * Keeps decoded mask bitmaps in a shared LRU cache keyed by resource id and limited to 1 MiB by
 * byte size. A cache miss decodes the bitmap through ImageFactory.decodeResource, and any entry
 * that leaves the cache is recycled.
 */
package com.tellario.android.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.WeakHashMap;

public final class CellMaskUtils {
    /**
     * LRU缓存大小为1M
     */
    private static final int CACHE_SIZE = 1 * 1024 * 1024;

    private static final LruCache<Integer, Bitmap> sCache = new LruCache<Integer, Bitmap>(
            CACHE_SIZE) {

        // Sizes measured while each bitmap was live, so later calls report the same value.
        private final WeakHashMap<Bitmap, Integer> mSizes = new WeakHashMap<>();

        protected int sizeOf(Integer key, Bitmap value) {
            // Recycled entries keep the size measured while live; null entries count as zero bytes.
            if (value != null && !value.isRecycled()) {
                int bytes = BitmapUtils.getSizeInBytes(value);
                mSizes.put(value, bytes);
                return bytes;
            } else {
                Integer bytes = value != null ? mSizes.get(value) : null;
                return bytes != null ? bytes : 0;
            }
        }

        protected Bitmap create(Integer key) {
            return ImageFactory.decodeResource(key, 0, 0);
        }

        // Runs on eviction, explicit removal and replacement alike, so a caller still holding an
        // old bitmap may find it recycled.
        protected void entryRemoved(boolean evicted, Integer key,
                                    Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            BitmapUtils.recycleBitmap(oldValue);
        }
    };

    private CellMaskUtils() {
        throw new AssertionError("no instance!");
    }

    public static Bitmap getCellMask(final int resId) {
        Bitmap bitmap = sCache.get(resId);
        // A cached bitmap that was recycled elsewhere is dropped, and get runs create again to
        // decode a fresh one; if create yields null, null is returned.
        if (bitmap != null && bitmap.isRecycled()) {
            sCache.remove(resId);
            bitmap = sCache.get(resId);
        }
        return bitmap;
    }
}
