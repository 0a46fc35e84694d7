/*
 * LRU cache of releasable resources, sized by their byte counts, with a 3 MiB default budget.
 * Entries that leave the cache by eviction, removal or replacement are released.
 */
package com.tellario.android.ui.editor.resources;

import androidx.collection.LruCache;

import com.tellario.android.ui.editor.utils.EditorUtils;

public class ResourceCache<T extends ResourceReleaser> extends LruCache<String, T> {

    public static final int DEFAULT_MAX_SIZE = 3 * 1024 * 1024;

    public ResourceCache() {
        this(DEFAULT_MAX_SIZE);
    }

    public ResourceCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, T value) {
        return value != null ? value.getTotalByte() : 0;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, T oldValue, T newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (EditorUtils.checkResourceValid(oldValue)) {
            oldValue.release();
        }
    }

    public T put(T t) {
        // If the key is already cached, that entry is returned and t is not stored. Otherwise t is
        // stored, and the previous value, null here, is returned.
        final T oldValue = get(t.resourceKey());
        if (oldValue != null) {
            return oldValue;
        } else {
            return super.put(t.resourceKey(), t);
        }
    }
}
