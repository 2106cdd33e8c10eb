/*
 * Static helpers that read the tokenId and redirectUrl request parameters and build the login
 * address to send a caller back to.
 */
package com.galtaro.sso.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数处理
 *
 */
public class RequestHandleUtil {

	// 请求中的tokenId参数
	public static String getTokenId(HttpServletRequest request) {
		return request.getParameter("tokenId");
	}

	// 重新登录的地址，有redirectUrl参数时带上编码后的redirectUrl
	public static String getRedirectUrl(HttpServletRequest request) throws UnsupportedEncodingException {
		// The sso bundle is looked up on each call; a missing bundle or login.url key throws
		// MissingResourceException.
		String loginUrl = ResourceBundle.getBundle("sso").getString("login.url");
		String redirectUrl = request.getParameter("redirectUrl");
		if (redirectUrl == null || redirectUrl.length() == 0)
			return loginUrl;
		return loginUrl + "?redirectUrl=" + URLEncoder.encode(redirectUrl, "UTF-8");
	}
}
