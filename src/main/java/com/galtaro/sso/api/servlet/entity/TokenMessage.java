/*
 * Immutable response of status code, message and optional payload; the two-argument constructor
 * leaves data null, and the three-argument one delegates to it before setting data.
 */
package com.galtaro.sso.api.servlet.entity;

/**
 * 接口返回信息，data为用户信息或重定向地址
 *
 */
public class TokenMessage {
	// 状态码
	private int code;
	// 消息
	private String msg;
	// 数据
	private Object data;

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public Object getData() {
		return data;
	}

	public TokenMessage(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public TokenMessage(int code, String msg, Object data) {
		this(code, msg);
		this.data = data;
	}
}
