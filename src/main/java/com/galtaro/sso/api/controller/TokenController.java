/*
 * Resolves the caller's token into user and project role data for the configured project. A
 * missing, unknown or expired token becomes a login-error message with a redirect URL. The token
 * is read from the request and looked up through the project-scoped service, and the returned
 * cache code decides which of three message shapes is built. One lazily created instance is
 * shared.
 */
package com.galtaro.sso.api.controller;

import com.galtaro.sso.api.constant.Constant;
import com.galtaro.sso.api.service.ProjectCodeService;
import com.galtaro.sso.api.servlet.entity.TokenMessage;
import com.galtaro.sso.api.util.RequestHandleUtil;
import com.galtaro.sso.cache.entity.CacheMessage;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

/**
 * 处理token相关的controller
 * 根据tokenId获取人员信息
 *
 */
public class TokenController {
    
    /**
     * 根据token校验用户身份
     * @param request
     * @return 用户信息，token无效时返回重定向地址
     */
    public TokenMessage getUserInfoByTokenId(HttpServletRequest request) {
        String tokenId = RequestHandleUtil.getTokenId(request);
        if (tokenId == null || tokenId.length() == 0) {
        	String resultUrl=warpRedirectUrl(request);
            return new TokenMessage(Constant.LOGIN_ERROR_CODE, "token已失效，请重新登录",resultUrl);//210: 请求成功，但状态无效，需要重定向
        }
        
        CacheMessage cacheData = ProjectCodeService.getInstance().getProjectRoleByTokenId(tokenId);
        // 40001 is the code the token lookup sets when the token is absent from Redis or has
        // expired, so both cases send the caller back to login.
        if (40001 == cacheData.getCode()) {
            String resultUrl=warpRedirectUrl(request);
            return new TokenMessage(Constant.LOGIN_ERROR_CODE, cacheData.getMsg(), resultUrl);//210: 请求成功，但状态无效，需要重定向
        } else if (Constant.ILLEGE_ERROR_CODE == cacheData.getCode()) {//204: 请求成功，但无返回结果
        	// No project entry matched the configured project code, so an empty string replaces
        	// the user record.
        	return new TokenMessage(cacheData.getCode(), cacheData.getMsg(), "");
        }
        
        return new TokenMessage(cacheData.getCode(), cacheData.getMsg(), cacheData.getData());
    }
    
    private String warpRedirectUrl(HttpServletRequest request){
    	try {
			return RequestHandleUtil.getRedirectUrl(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// Reached when building the redirect URL throws an encoding error; the message then
    	// carries a null redirect.
    	return null;
    }

    private static TokenController instance = null;
    
    public static TokenController getInstance() {
        if (instance == null) {
            synchronized (TokenController.class) {
                if (instance == null) {
                    instance = new TokenController();
                }
            }
        }
        
        return instance;
    }
    
    private TokenController() {
    	
    }
}
