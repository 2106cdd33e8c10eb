/*
 * Makes encrypted tokens from the current time, treats a millisecond timestamp as valid for thirty
 * minutes, and compares two tokens.
 */
package com.galtaro.sso.cache.util;

import com.galtaro.sso.cache.util.secure.AESUtils;

public class TokenProduceUtil {
	
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms.
	 */
	private static final long TOKEN_EXPIRE_TIME = 1000 * 60 * 30;

	/**
	 * 生成用户的token值.
	 */
	public static String produceTokenId() throws Exception {
		StringBuilder stringBuilder = new StringBuilder()
				.append(System.currentTimeMillis()).append("_acme");
		return AESUtils.encrypt(stringBuilder.toString());
	}
	
	/**
	 * 校验令牌是否过期
	 * @param lastUpdateTime 上次更新时间(毫秒)
	 */
	public static boolean valiateTokenOverTime(String lastUpdateTime) {
		try {
			long differenceTime = System.currentTimeMillis() - Long.valueOf(lastUpdateTime);
			// A timestamp exactly 1,800,000 ms old counts as expired.
			if(differenceTime >= TOKEN_EXPIRE_TIME) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or non-numeric timestamp also reports expired.
		return false;
	}
	
	/**
	 * 对比更新的令牌和之前的令牌是否一致.
	 */
	public static boolean equalTokenId(String originalToken, String updateToken) {
		// A null originalToken throws NullPointerException.
		if(originalToken.equals(updateToken)){
			return true;
		}
		return false;
	}
}
