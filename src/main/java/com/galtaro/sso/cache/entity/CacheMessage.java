/*
 * Mutable result of a cache lookup: code is 200 until a setter changes it, msg and data start
 * null.
 */
package com.galtaro.sso.cache.entity;

/**
 * 缓存查询结果
 *
 */
public class CacheMessage {
	// 状态码，默认成功
	private int code = 200;
	// 消息
	private String msg;
	// 用户信息
	private UserTokenInfo data;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public UserTokenInfo getData() {
		return data;
	}
	public void setData(UserTokenInfo data) {
		this.data = data;
	}
}
