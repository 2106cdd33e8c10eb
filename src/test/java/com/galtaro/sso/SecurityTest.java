/*
 * Issues real tokens through the user token service and checks how the servlet, the controller and
 * the services answer them. Helpers build user JSON, mock requests, and run the servlet through
 * its public service method, parsing the written body as JSON. The CacheManager store is static,
 * so each test that depends on projectCode sets it itself. Codes asserted: 200 success, 202 when
 * userId is missing, 204 when no project matches, and 210 for missing, unknown, logged-out or
 * expired tokens.
 */
package com.galtaro.sso;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.galtaro.sso.api.cache.CacheManager;
import com.galtaro.sso.api.controller.TokenController;
import com.galtaro.sso.api.service.ProjectCodeService;
import com.galtaro.sso.api.servlet.AuthenticateToken;
import com.galtaro.sso.api.servlet.entity.TokenMessage;
import com.galtaro.sso.cache.dao.RedisDao;
import com.galtaro.sso.cache.entity.UserTokenInfo;
import com.galtaro.sso.cache.service.UserTokenService;
import com.galtaro.sso.cache.util.TokenProduceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import org.junit.Test;

/**
 * Runs against the Redis server of sso.properties.
 */
public class SecurityTest {

	private static final long MINUTES_30 = 30 * 60 * 1000;

	/**
	 * The projects argument is inserted raw, so callers can pass "[]" or the output of projects().
	 */
	private static String user(long lastUpdateTime, String projects) {
		return "{\"userId\":\"1\",\"userName\":\"zs\",\"realName\":\"张三\",\"userEmail\":\"zs@example.com\","
				+ "\"departCode\":\"D1\",\"lastUpdateTime\":\"" + lastUpdateTime + "\",\"projects\":" + projects + "}";
	}

	private static String projects(String... codes) {
		StringBuilder json = new StringBuilder("[");
		// A comma goes in only once the builder holds more than "[", so projects("A","B") gives
		// two objects and no codes gives "[]".
		for (String code : codes)
			json.append(json.length() > 1 ? "," : "").append("{\"projectCode\":\"").append(code)
					.append("\",\"roleId\":\"r\",\"roleName\":\"n\",\"permissions\":[{\"permissionCode\":\"p\"}]}");
		return json.append("]").toString();
	}

	private static String issue(String userJson) throws Exception {
		return UserTokenService.getInstance().getTokenId("zs@example.com", userJson);
	}

	/**
	 * Parameters other than the two stubbed ones return Mockito's default, null.
	 */
	private static HttpServletRequest request(String tokenId, String redirectUrl) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameter("tokenId")).thenReturn(tokenId);
		when(request.getParameter("redirectUrl")).thenReturn(redirectUrl);
		return request;
	}

	/**
	 * The cast picks the public service(ServletRequest, ServletResponse), which dispatches to
	 * doGet because getMethod returns GET.
	 */
	private static JSONObject servlet(String projectCode, String tokenId, String redirectUrl) throws Exception {
		ServletConfig config = mock(ServletConfig.class);
		when(config.getInitParameter("projectCode")).thenReturn(projectCode);
		AuthenticateToken servlet = new AuthenticateToken();
		servlet.init(config);
		HttpServletResponse response = mock(HttpServletResponse.class);
		StringWriter out = new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(out));
		HttpServletRequest request = request(tokenId, redirectUrl);
		when(request.getMethod()).thenReturn("GET");
		servlet.service((ServletRequest) request, response);
		return JSONObject.fromObject(out.toString());
	}

	private static String storedTime(String tokenId) {
		return JSONObject.fromObject(RedisDao.getInstance().getString(tokenId)).getString("lastUpdateTime");
	}

	// job 1
	@Test
	public void loginIssuesTokenStoringUserJson() throws Exception {
		String json = user(System.currentTimeMillis(), projects("B"));
		String tokenId = issue(json);
		assertEquals(json, RedisDao.getInstance().getString(tokenId));
	}

	// job 2
	@Test
	public void servletAnswersUserInConfiguredProjectAndExtendsToken() throws Exception {
		// A timestamp one minute old lets the last assertion tell a refreshed time from the
		// original.
		long before = System.currentTimeMillis() - 60000;
		String tokenId = issue(user(before, projects("A", "B")));
		JSONObject answer = servlet("B", tokenId, null);
		assertEquals(200, answer.getInt("code"));
		assertEquals("1", answer.getJSONObject("data").getString("userId"));
		// Only project B comes back, so the answer is filtered to the servlet's configured
		// projectCode.
		assertEquals(1, answer.getJSONObject("data").getJSONArray("projects").size());
		assertEquals("B", answer.getJSONObject("data").getJSONArray("projects").getJSONObject(0).getString("projectCode"));
		assertTrue(Long.parseLong(storedTime(tokenId)) > before);
	}

	// job 3
	@Test
	public void controllerAnswersUserWithoutExtendingToken() throws Exception {
		long before = System.currentTimeMillis() - 60000;
		String tokenId = issue(user(before, projects("B")));
		// The controller reads projectCode from the shared cache rather than from a servlet init
		// parameter.
		new CacheManager().putCache("projectCode", "B");
		TokenMessage message = TokenController.getInstance().getUserInfoByTokenId(request(tokenId, null));
		assertEquals(200, message.getCode());
		assertEquals("1", ((UserTokenInfo) message.getData()).getUserId());
		// The stored timestamp is unchanged, unlike the servlet path in job 2.
		assertEquals(String.valueOf(before), storedTime(tokenId));
	}

	// job 4
	@Test
	public void loggedOutTokenIsAnswered210() throws Exception {
		String tokenId = issue(user(System.currentTimeMillis(), projects("B")));
		ProjectCodeService.getInstance().deleteUserInfoByTokenId(tokenId);
		assertEquals(210, servlet("B", tokenId, null).getInt("code"));
	}

	// job 6
	@Test
	public void equalTokenIdComparesTokens() throws Exception {
		String tokenId = TokenProduceUtil.produceTokenId();
		// new String gives a separate instance with equal content, so the comparison must be by
		// content, not by reference.
		assertTrue(TokenProduceUtil.equalTokenId(tokenId, new String(tokenId)));
		assertFalse(TokenProduceUtil.equalTokenId(tokenId, TokenProduceUtil.produceTokenId()));
	}

	@Test
	public void servletErrorPaths() throws Exception {
		// With no tokenId, data holds the login URL with the redirect encoded.
		JSONObject missing = servlet("B", null, "http://app/x");
		assertEquals(210, missing.getInt("code"));
		assertEquals(ResourceBundle.getBundle("sso").getString("login.url") + "?redirectUrl=http%3A%2F%2Fapp%2Fx",
				missing.getString("data"));
		assertEquals(210, servlet("B", "unknown", null).getInt("code"));
		long now = System.currentTimeMillis();
		// A user whose projects lack B, or who has no projects at all, is answered 204.
		assertEquals(204, servlet("B", issue(user(now, projects("A"))), null).getInt("code"));
		assertEquals(204, servlet("B", issue(user(now, "[]")), null).getInt("code"));
		// Removing userId from otherwise valid JSON is answered 202.
		assertEquals(202, servlet("B", issue(user(now, projects("B")).replace("\"userId\":\"1\",", "")), null).getInt("code"));
	}

	@Test
	public void expiredTokenIsRefusedAndDeleted() throws Exception {
		long now = System.currentTimeMillis();
		// A token 31 minutes old is refused and its Redis entry removed.
		String tokenId = issue(user(now - 31 * 60 * 1000, projects("B")));
		assertEquals(210, servlet("B", tokenId, null).getInt("code"));
		assertNull(RedisDao.getInstance().getString(tokenId));
		// Boundary: a timestamp 5 seconds inside 30 minutes passes, one 30 minutes old fails, and
		// a non-numeric value returns false instead of throwing.
		assertTrue(TokenProduceUtil.valiateTokenOverTime(String.valueOf(System.currentTimeMillis() - MINUTES_30 + 5000)));
		assertFalse(TokenProduceUtil.valiateTokenOverTime(String.valueOf(System.currentTimeMillis() - MINUTES_30)));
		assertFalse(TokenProduceUtil.valiateTokenOverTime("abc"));
	}

	@Test
	public void controllerErrorPaths() throws Exception {
		new CacheManager().putCache("projectCode", "B");
		// An empty tokenId is handled like a missing one.
		TokenMessage empty = TokenController.getInstance().getUserInfoByTokenId(request("", "http://app/x"));
		assertEquals(210, empty.getCode());
		assertEquals(ResourceBundle.getBundle("sso").getString("login.url") + "?redirectUrl=http%3A%2F%2Fapp%2Fx", empty.getData());
		String tokenId = issue(user(System.currentTimeMillis(), projects("A")));
		TokenMessage noRole = TokenController.getInstance().getUserInfoByTokenId(request(tokenId, null));
		assertEquals(204, noRole.getCode());
		// On 204 the controller returns an empty string as data, not null.
		assertEquals("", noRole.getData());
	}

	@Test
	public void withoutProjectCodeAllProjectsPass() throws Exception {
		// With projectCode null, no project filtering happens, so both A and B remain.
		new CacheManager().putCache("projectCode", null);
		String tokenId = issue(user(System.currentTimeMillis(), projects("A", "B")));
		assertEquals(2, ProjectCodeService.getInstance().getProjectRoleByTokenId(tokenId).getData().getProjects().size());
	}
}
