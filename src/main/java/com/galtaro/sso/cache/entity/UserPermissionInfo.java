/*
 * Immutable holder of one permission code, set only by the constructor.
 */
package com.galtaro.sso.cache.entity;

/**
 * 用户权限信息
 *
 */
public class UserPermissionInfo {
	// 权限代号
	private String permissionCode;

	public String getPermissionCode() {
		return permissionCode;
	}

	public UserPermissionInfo(String permissionCode) {
		this.permissionCode = permissionCode;
	}
}
