package com.selritra.filemanager.cache;

/**
 * 缓存接口
 *
 */
public interface Cache<K, V> {

	/**
	 * 获得缓存的值
	 * 
	 * @param key
	 * @return
	 */
	V get(K key);

	/**
	 * 缓存值
	 * 
	 * @param key
	 * @param value
	 */
	void put(K key, V value);

	/**
	 * 判断是否存在key
	 * 
	 * @param key
	 * @return
	 */
	boolean contains(K key);

	/**
	 * 从缓存中移除
	 * 
	 * @param key
	 */
	void delete(K key);
}
