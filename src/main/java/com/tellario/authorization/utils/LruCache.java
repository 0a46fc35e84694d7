package com.tellario.authorization.utils;

/**
 * The memory cache of the share images' disk cache: an LRU map whose size the subclass measures.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
