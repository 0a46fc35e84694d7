/*
 * Extends Cache with a put that also takes a classification name supplied by the caller.
 */
package com.lannovo.filemanger.cache;

/**
 * 可以储存到缓存中某个分类文件夹下
 */
public interface ClassificationCache<K, V> extends Cache<K, V> {
    void put(K key, V value, String classification);
}
