/*
 * Provides string get, set and delete on the Redis connection inherited from RedisUtil, through
 * one lazily created shared instance.
 */
package com.galtaro.sso.cache.dao;

public class RedisDao extends RedisUtil {

	private static RedisDao instance = null;

	public void addString(String key, String value) {
		// 删/改/新增都是调用set方法即可,只要key一致
		getRedis().set(key, value);
	}

	public void deleteString(String key) {
		getRedis().del(key);
	}

	public String getString(String key) {
		return getRedis().get(key);
	}

	public static RedisDao getInstance() {
		if (instance == null) {
			synchronized (RedisDao.class) {
				if (instance == null) {
					instance = new RedisDao();
				}
			}
		}

		return instance;
	}

	private RedisDao() {

	}

	/**
	 * Round-trips a sample key: stores it, reads it back and removes it.
	 */
	public static void main(String[] args) {
		RedisDao.getInstance().addString("email", "123456");
		RedisDao.getInstance().getString("email");
		RedisDao.getInstance().deleteString("email");
	}
}
