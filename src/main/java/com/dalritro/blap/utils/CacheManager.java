/*
 * A single shared key-value store. The holder class creates the instance on the first getInstance
 * call, and put, get, remove and clear act directly on one ArrayMap with no locking of their own.
 */
package com.dalritro.blap.utils;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class CacheManager {
    private Map<Object, Object> cache;
    private CacheManager() {
    	cache = new ArrayMap<>();
    }
    public static synchronized CacheManager getInstance() {
         return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    public void put(Object key, Object value) {
    	cache.put(key, value);
    }
   
    public Object get(Object key) {
    	return cache.get(key);
    }
    
    public Object remove(Object key){
    	return cache.remove(key);
    }

    public void clear(){
    	cache.clear();
    }

}
