/*
 * Wraps a Bitmap together with a uri and a reference count, so several owners can share one bitmap
 * and drop it when the last owner releases. A live bitmap given to the constructor starts the
 * count at 1, and increase adds an owner. release and releaseIfReleasable lower the count; at zero
 * the wrapper forgets the bitmap but does not recycle it. With debugging switched on, registered
 * wrappers are kept in a static concurrent map, so getRemainedInMemoryStr can list those not yet
 * released.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ビットマップの処理を明確化・簡易化するためのヘルパークラス
 */
public class SafeBitmap {
    /**
     * Used as a concurrent set: every stored value is true.
     */
    static ConcurrentHashMap<SafeBitmap, Boolean> remainedInMemory = new ConcurrentHashMap<>();

    /**
     * Gates every registry add and remove. Wrappers created while it is off are never registered.
     */
    private static boolean debugSafeBitmap = false;

    private volatile int referenceCount = 0;
    private Bitmap bitmap;
    public final String uri;

    public SafeBitmap() {
        this(null);
    }

    public SafeBitmap(Bitmap bitmap, String uri) {
        this.bitmap = bitmap;
        this.uri = uri;
        // A null or already recycled bitmap leaves the count at 0 and the wrapper unregistered.
        if ((this.bitmap != null) && !bitmap.isRecycled()) {
            increase();
            addRemainedInMemorySet(this);
        }
    }

    public SafeBitmap(String uri) {
        this(null, uri);
    }

    static void addRemainedInMemorySet(SafeBitmap instance) {
        if (!debugSafeBitmap) {
            return;
        }

        SafeBitmap.remainedInMemory.put(instance, true);
    }

    public static void clearSafeBitmapSet() {
        remainedInMemory.clear();
    }

    /**
     * Tolerates null: getBitmap already hides recycled bitmaps, and this also accepts a null
     * wrapper.
     */
    public static Bitmap getBitmapSafely(SafeBitmap safeBitmap) {
        if (safeBitmap == null) {
            return null;
        } else {
            Bitmap bitmap = safeBitmap.getBitmap();
            if ((bitmap == null) || bitmap.isRecycled()) {
                return null;
            } else {
                return bitmap;
            }
        }
    }

    /**
     * Returns an empty string when debugging is off.
     */
    public static String getRemainedInMemoryStr() {
        if (!debugSafeBitmap) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        result.append(String.format("bitmap (not released) size  = %d, ",
                remainedInMemory.size()));
        result.append("contents = [");

        for (SafeBitmap b : ((AbstractMap<SafeBitmap, Boolean>) remainedInMemory).keySet()) {
            result.append(b).append(", ");
        }

        return result.append("]").toString();
    }

    static void removeRemainedInMemorySet(SafeBitmap instance) {
        if (!debugSafeBitmap) {
            return;
        }
        SafeBitmap.remainedInMemory.remove(instance);
    }

    public static void setDebugSafeBitmap(boolean debugSafeBitmap) {
        SafeBitmap.debugSafeBitmap = debugSafeBitmap;
    }

    /**
     * Drops the bitmap regardless of other owners and resets the count to 0; the bitmap itself is
     * not recycled.
     */
    public void clear() {
        synchronized (this) {
            bitmap = null;
            referenceCount = 0;

            removeRemainedInMemorySet(this);
        }
    }

    /**
     * Deep-copies the pixels into a new mutable bitmap, using ARGB_8888 when the config is null,
     * and the copy gets its own count of 1. If Bitmap.copy returns null, the new wrapper is empty
     * with a count of 0.
     */
    public SafeBitmap copy(String newUri) {
        Bitmap bitmap = getBitmap();

        if (bitmap == null) {
            return new SafeBitmap(newUri);
        } else {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            return new SafeBitmap(bitmap.copy(config, true), newUri);
        }
    }

    /**
     * Treats a recycled bitmap as absent, so callers never receive one from here.
     */
    public Bitmap getBitmap() {
        synchronized (this) {
            if ((bitmap != null) && !bitmap.isRecycled()) {
                return bitmap;
            } else {
                return null;
            }
        }
    }

    public int getHeight() {
        Bitmap bitmap = getBitmap();

        if (bitmap == null) {
            return 0;
        } else {
            return bitmap.getHeight();
        }
    }

    public int getWidth() {
        Bitmap bitmap = getBitmap();

        if (bitmap == null) {
            return 0;
        } else {
            return bitmap.getWidth();
        }
    }

    /**
     * increase reference count
     */
    public void increase() {
        synchronized (this) {
            referenceCount++;
        }
    }

    /**
     * Returns true when no bitmap is held afterwards, and false while other owners remain. For
     * example, count 2 drops to 1 and returns false; the next call drops it to 0, forgets the
     * bitmap and returns true. On an empty wrapper it changes nothing and returns true.
     */
    public boolean release() {
        synchronized (this) {
            if (bitmap != null) {
                referenceCount--;

                if (referenceCount <= 0) {
                    if (bitmap != null) {
                        removeRemainedInMemorySet(this);
                        bitmap = null;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Releases only when this is the sole owner (count 1 or less), so it never lowers a shared
     * count. Calling release while already holding the lock works because Java monitors are
     * reentrant.
     */
    public boolean releaseIfReleasable() {
        synchronized (this) {
            if (bitmap != null) {
                if (referenceCount > 1) {
                    return false;
                } else {
                    return release();
                }
            }

            return true;
        }
    }

    /**
     * Leaves the count and the debug registry as they are.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String toBitmapString() {
        synchronized (this) {
            if (bitmap == null) {
                return "";
            } else if (bitmap.isRecycled()) {
                return "* recycled *";
            } else {
                // Prints height before width, unlike ImageUtils.getBitmapToString.
                return "size : '" + String.valueOf(bitmap.getHeight()) + "x"
                        + String.valueOf(bitmap.getWidth()) + "'";
            }
        }
    }

    @Override
    public String toString() {
        synchronized (this) {
            StringBuilder builder = new StringBuilder(128);
            builder.append("{").append(toBitmapString()).append(", ").append("uri:'")
                    .append(uri).append("', rc:").append(referenceCount).append("}");
            return builder.toString();
        }
    }
}
