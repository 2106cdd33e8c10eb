/*
 * User data kept under a token, with field names matching the keys of the stored JSON. Identity
 * fields are fixed at construction, while lastUpdateTime, tokenId and projects can be changed
 * later through setters.
 */
package com.galtaro.sso.cache.entity;

import java.util.List;

/**
 * 用户TOKEN信息，属性名即Redis中JSON的键
 *
 */
public class UserTokenInfo {
	// 用户ID
	private String userId;
	// 用户名
	private String userName;
	// 真实姓名
	private String realName;
	// 邮箱
	private String userEmail;
	// 部门代号
	private String departCode;
	// 上次更新时间(毫秒)
	private String lastUpdateTime;
	// 令牌
	private String tokenId;
	// 项目信息
	private List<UserProjectInfo> projects;

	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getRealName() {
		return realName;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public String getDepartCode() {
		return departCode;
	}
	/**
	 * Holds epoch milliseconds as a decimal string, not a number; readers parse it themselves, as
	 * the tests do with Long.parseLong.
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getTokenId() {
		return tokenId;
	}
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	public List<UserProjectInfo> getProjects() {
		return projects;
	}
	public void setProjects(List<UserProjectInfo> projects) {
		this.projects = projects;
	}

	/**
	 * tokenId and projects are not set here and stay null until their setters are called.
	 */
	public UserTokenInfo(String userId, String userName, String realName, String userEmail, String departCode,
			String lastUpdateTime) {
		this.userId = userId;
		this.userName = userName;
		this.realName = realName;
		this.userEmail = userEmail;
		this.departCode = departCode;
		this.lastUpdateTime = lastUpdateTime;
	}
}
