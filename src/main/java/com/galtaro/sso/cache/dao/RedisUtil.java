/*
 * Builds one pooled Redis client at class load and hands it to subclasses and same-package code.
 */
package com.galtaro.sso.cache.dao;

import java.util.ResourceBundle;

import redis.clients.jedis.JedisPooled;

/**
 * Redis连接，所有调用共用一个连接池
 */
public class RedisUtil {

	private static final ResourceBundle SETTINGS = ResourceBundle.getBundle("sso");

	/**
	 * A non-numeric redis.port or a missing key fails class initialisation, so every later use of
	 * the class fails too.
	 */
	private static final JedisPooled redis = new JedisPooled(SETTINGS.getString("redis.host"),
			Integer.parseInt(SETTINGS.getString("redis.port")));

	protected JedisPooled getRedis() {
		return redis;
	}
}
