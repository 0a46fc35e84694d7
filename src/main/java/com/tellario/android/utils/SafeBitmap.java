/*
 * Reference-counts an Android Bitmap tied to a uri. A wrapper built around a live bitmap starts
 * with a count of 1. increase adds a holder, release removes one and reports when none remain, and
 * clear drops the bitmap and the count. When debugSafeBitmap is on, live wrappers are also kept in
 * the static remainedInMemory map so that leftovers can be inspected. release never recycles the
 * bitmap; it only reports that the last holder is gone.
 */
package com.tellario.android.utils;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public class SafeBitmap {
    /**
     * The map is used as a concurrent set, and every value is true.
     */
    static ConcurrentHashMap<SafeBitmap, Boolean> remainedInMemory = new ConcurrentHashMap<SafeBitmap, Boolean>();
    private static boolean debugSafeBitmap;

    public static void setDebugSafeBitmap(boolean x) {
        SafeBitmap.debugSafeBitmap = x;
    }

    /**
     * Wrappers created while debug is off are never recorded, even if debug is turned on later.
     */
    static void addRemainedInMemorySet(SafeBitmap safeBitmap) {
        if (!debugSafeBitmap)
            return;
        remainedInMemory.put(safeBitmap, true);
    }

    static public void clearSafeBitmapSet() {
        remainedInMemory.clear();
    }

    static public Bitmap getBitmapSafely(SafeBitmap safeBitmap) {
        if (safeBitmap == null)
            return null;
        Bitmap bitmap = safeBitmap.getBitmap();
        if (bitmap == null || bitmap.isRecycled())
            return null;
        return bitmap;
    }

    static void removeRemainedInMemorySet(SafeBitmap safeBitmap) {

        if (!debugSafeBitmap)
            return;

        remainedInMemory.remove(safeBitmap);
    }

    private Bitmap bitmap;

    /**
     * Every change to the count happens under the instance lock.
     */
    private volatile int referenceCount = 0;
    public final String uri;

    public SafeBitmap() {
        // Resolves to the String constructor with a null uri, giving an empty wrapper with a count
        // of 0.
        this(null);
    }

    public SafeBitmap(Bitmap bitmap, String uri) {
        this.bitmap = bitmap;
        this.uri = uri;
        // An empty or already-recycled bitmap leaves the count at 0 and is not tracked.
        if (this.bitmap != null && !bitmap.isRecycled()) {
            this.increase();
            addRemainedInMemorySet(this);
        }
    }

    public SafeBitmap(String uri) {
        this(null, uri);
    }

    public void clear() {
        synchronized (this) {
            this.bitmap = null;
            this.referenceCount = 0;
            removeRemainedInMemorySet(this);
        }
    }

    /**
     * The copy gets its own mutable pixel copy and its own count of 1. If the source bitmap has no
     * config, ARGB_8888 is used instead.
     */
    public SafeBitmap copy(String uri) {
        Bitmap bmp = this.getBitmap();
        if (bmp == null)
            return new SafeBitmap(uri);

        Bitmap.Config cfg = bmp.getConfig();
        if (cfg == null)
            cfg = Bitmap.Config.ARGB_8888;

        return new SafeBitmap(bmp.copy(cfg, true), uri);
    }

    public Bitmap getBitmap() {
        synchronized (this) {
            return (bitmap == null || bitmap.isRecycled()) ? null : bitmap;
        }
    }

    public int getHeight() {
        Bitmap bmp = getBitmap();
        return (bmp == null) ? 0 : bmp.getHeight();
    }

    public int getWidth() {
        Bitmap bmp = getBitmap();
        return (bmp == null) ? 0 : bmp.getWidth();
    }

    public void increase() {
        synchronized (this) {
            ++referenceCount;
        }
    }

    /**
     * For example, a wrapper built with a bitmap (count 1), then increase() (count 2): the first
     * release drops to 1 and returns false, and the second drops to 0, returns true and untracks
     * the wrapper. If there is no bitmap, it returns true and leaves the count as it is.
     */
    public boolean release() {
        synchronized (this) {
            if (this.bitmap == null) {
                return true;
            }

            if (--this.referenceCount > 0)
                return false;
        }

        // last reference released
        removeRemainedInMemorySet(this);
        return true;
    }

    /**
     * Changes neither the count nor the debug tracking, and does not take the lock.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String toBitmapString() {
        synchronized (this) {
            // Height comes before width in this text.
            return (this.bitmap == null) ? "" :
                    (this.bitmap.isRecycled()) ? "* recycled *" : "size : '" + this.bitmap.getHeight() + "x" + this.bitmap.getWidth() + "'";
        }
    }

    @Override
    public String toString() {
        synchronized (this) {
            return "{" + this.toBitmapString() + ", uri:'" + this.uri + "', rc:" + this.referenceCount + "}";
        }
    }
}
