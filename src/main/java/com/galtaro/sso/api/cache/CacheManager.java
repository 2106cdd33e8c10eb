/*
 * Process-wide key/value store whose contents every CacheManager instance sees.
 */
package com.galtaro.sso.api.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内缓存，所有实例共用一个存储，值可以为null
 *
 */
public class CacheManager {

	private static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

	public void putCache(String key, Object value) {
		cache.put(key, value);
	}

	public Object getCacheDataByKey(String key) {
		// A null result means either the key is absent or null was stored under it; callers cannot
		// tell these apart.
		return cache.get(key);
	}
}
