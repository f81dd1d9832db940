/*
 * Keeps entries in a HashMap wrapped by Collections.synchronizedMap, so each single get, put or
 * remove is synchronized. The name is used only by toString.
 */
package cn.torvidex.support.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于Map的缓存，线程安全
 */
public class MapCache implements ICache {

    private String name;
    private Map map = Collections.synchronizedMap(new HashMap());

    public MapCache(String name) {
        this.name = name;
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public void remove(Object key) {
        map.remove(key);
    }

    public String toString() {
        return name;
    }
}
