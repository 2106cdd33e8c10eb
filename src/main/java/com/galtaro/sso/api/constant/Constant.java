/*
 * Defines shared status codes and Chinese messages for API replies: 200 success, 202 failed
 * request, 204 no access to the project, and 210 with an expired-token message.
 */
package com.galtaro.sso.api.constant;

/**
 * Each constant is public static final, so the values are fixed at compile time.
 */
public class Constant {
	/**
	 * 返回成功码
	 *
	 */
	public static final int SUCCESS_CODE =200;

	/**
	 * 请求异常码
	 *
	 */
	public static final int FAIL_CODE =202;

	/**
	 *失败异常消息
	 *
	 */
	public static final  String FAIL_MSG="请求异常";


	/**
	 * 非法访问码
	 *
	 */
	public static final int ILLEGE_ERROR_CODE =204;

	/**
	 *非法访问消息
	 *
	 */
	public static final  String ILLEGE_ERROR_MSG="无权限访问该项目，请联系系统管理员";


	/**
	 * 登录失效码
	 *
	 */
	public static final int LOGIN_ERROR_CODE =210;

	/**
	 *登录失效消息
	 *
	 */
	public static final  String LOGIN_TOKEN_MSG="tokenId已失效，请重新登录";

}
