/*
 * Contract for a key-value cache: store, read, test for and remove entries by key.
 */
package com.lannovo.filemanger.cache;

public interface Cache<K, V> {
    void put(K key, V value);

    V get(K key);

    boolean contains(K key);

    void delete(K key);
}
