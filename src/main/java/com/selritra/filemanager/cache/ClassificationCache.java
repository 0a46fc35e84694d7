package com.selritra.filemanager.cache;

/**
 * The classification names a subdirectory of the cache directory that the file is copied into.
 */
public interface ClassificationCache<K, V> extends Cache<K, V> {

    /**
     * 缓存对象
     *
     * @param key   键
     * @param value 值
     * @param classification 文件分类
     */
    void put(K key, V value, String classification);
}
