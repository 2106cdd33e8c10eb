/*
 * Stores and reads user records in Redis, keyed by token id. Issuing a token generates an id and
 * maps it to the supplied user JSON. Lookups parse that JSON into a UserTokenInfo with its
 * projects and permissions, then check the last update time against expiry. Missing and expired
 * tokens both yield code 40001, and an expired entry is also deleted. Authentication differs from
 * a plain role lookup only in writing the record back with the current time, which keeps an active
 * token alive. One lazily created instance is shared.
 */
package com.galtaro.sso.cache.service;

import com.galtaro.sso.cache.dao.RedisDao;
import com.galtaro.sso.cache.entity.CacheMessage;
import com.galtaro.sso.cache.entity.UserPermissionInfo;
import com.galtaro.sso.cache.entity.UserProjectInfo;
import com.galtaro.sso.cache.entity.UserTokenInfo;
import com.galtaro.sso.cache.util.TokenProduceUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 用户TOKEN服务，包括Redis交互相关的方法
 *
 *
 */
public class UserTokenService {

	// 新增tokenId
	public String getTokenId(String email, String userInfoJson) throws Exception {
		String tokenId = TokenProduceUtil.produceTokenId();
		// The JSON is stored as given; its lastUpdateTime field is what later expiry checks read.
		RedisDao.getInstance().addString(tokenId, userInfoJson);
		return tokenId;
	}

	// 检查并更新TOKEN有效期
	public CacheMessage authenticateToken(String tokenId) throws Exception {
		CacheMessage result = checkTokenId(tokenId);
		if (result.getCode() != 200)
			return result;

		UserTokenInfo userTokenInfo = result.getData();
		// 更新最新更新时间
		userTokenInfo.setLastUpdateTime(System.currentTimeMillis() + "");
		// Writing under the same key replaces the old record, so expiry is measured from now on
		// the next check.
		RedisDao.getInstance().addString(tokenId, JSONObject.fromObject(userTokenInfo).toString());
		return result;
	}

	// 获取用户角色信息
	public CacheMessage getUserRoleByTokenId(String tokenId) {
		return checkTokenId(tokenId);
	}

	// 删除redis中token对应的数据
	public void deleteUserRoleByTokenId(String tokenId) {
		RedisDao.getInstance().deleteString(tokenId);
	}

	// 检查TOKEN是否存在
	private CacheMessage checkTokenId(String tokenId) {
		CacheMessage result = new CacheMessage();
		String userInfoJson = RedisDao.getInstance().getString(tokenId);
		if (userInfoJson == null || userInfoJson.length() == 0) {
			result.setCode(40001);
			result.setMsg("tokenId不存在");
			return result;
		}
		UserTokenInfo userTokenInfo = warpUserInfoJson(userInfoJson);
		if (!TokenProduceUtil.valiateTokenOverTime(userTokenInfo.getLastUpdateTime())) {
			result.setCode(40001);
			result.setMsg("tokenId已过期");
			// The expired entry is removed, so the next lookup reports the token as nonexistent.
			RedisDao.getInstance().deleteString(tokenId);
			return result;
		}

		// 返回结果
		userTokenInfo.setTokenId(tokenId);
		result.setData(userTokenInfo);
		return result;
	}

	// 封装用户信息到UserInfo中
	private UserTokenInfo warpUserInfoJson(String userInfoJson) {
		JSONObject userJson = JSONObject.fromObject(userInfoJson);
		UserTokenInfo userTokenInfo = new UserTokenInfo(userJson.getString("userId"), userJson.getString("userName"),
				userJson.getString("realName"), userJson.getString("userEmail"), userJson.getString("departCode"),
				userJson.getString("lastUpdateTime"));

		// 添加项目信息
		if (userJson.getString("projects") == null || userJson.getString("projects").length() == 0)
			return userTokenInfo;

		// Projects are rebuilt from the stringified array. For example, two entries where only the
		// first has permissions [{"permissionCode":"x"}] yield two UserProjectInfo objects: the
		// first with a one-item permission list and the second with none.
		List<UserProjectInfo> projects = new ArrayList<UserProjectInfo>();
		JSONArray projectJsons = JSONArray.fromObject(userJson.getString("projects"));
		for (int i = 0; i < projectJsons.size(); i++) {
			JSONObject projectJson = projectJsons.getJSONObject(i);
			UserProjectInfo userProjectInfo = new UserProjectInfo(projectJson.getString("projectCode"),
					projectJson.getString("roleId"), projectJson.getString("roleName"));
			// 添加项目下的权限信息
			if (projectJson.getString("permissions") == null || projectJson.getString("permissions").length() == 0) {
				// A project without permissions is still kept, with a null permission list.
				projects.add(userProjectInfo);
				continue;
			}

			List<UserPermissionInfo> permissions = new ArrayList<UserPermissionInfo>();
			JSONArray permissionJsons = JSONArray.fromObject(projectJson.getString("permissions"));
			for (int j = 0; j < permissionJsons.size(); j++) {
				JSONObject permissionJson = permissionJsons.getJSONObject(j);
				permissions.add(new UserPermissionInfo(permissionJson.getString("permissionCode")));
			}
			// 赋值
			userProjectInfo.setPermissions(permissions);

			projects.add(userProjectInfo);
		}
		// 设值
		userTokenInfo.setProjects(projects);

		return userTokenInfo;
	}

	private static UserTokenService instance = null;

	public static UserTokenService getInstance() {
		if (instance == null) {
			synchronized (UserTokenService.class) {
				if (instance == null) {
					instance = new UserTokenService();
				}
			}
		}
		return instance;
	}

	private UserTokenService() {

	}
}
