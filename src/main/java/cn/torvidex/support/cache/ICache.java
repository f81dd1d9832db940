/*
 * Declares a key-value cache with lookup, store and removal by key.
 */
package cn.torvidex.support.cache;

/**
 * 缓存
 */
public interface ICache {

    Object get(Object key);

    void put(Object key, Object value);

    void remove(Object key);
}
