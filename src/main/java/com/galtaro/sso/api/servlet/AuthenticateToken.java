/*
 * Exposes token authentication over HTTP. GET and POST both read a token, authenticate it through
 * the project-scoped service and write a JSON TokenMessage as the body. Success returns the user
 * data, a missing project role returns the illegal code with its message, and any other outcome,
 * including an empty token, returns the login error code with a redirect URL. Any exception is
 * printed and answered with the generic failure code. At init, the "projectCode" init parameter is
 * cached so the service can filter projects by it.
 */
package com.galtaro.sso.api.servlet;

import com.galtaro.sso.api.cache.CacheManager;
import com.galtaro.sso.api.constant.Constant;
import com.galtaro.sso.api.service.ProjectCodeService;
import com.galtaro.sso.api.servlet.entity.TokenMessage;
import com.galtaro.sso.api.util.RequestHandleUtil;
import com.galtaro.sso.cache.entity.CacheMessage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class AuthenticateToken extends HttpServlet {
    
    private static final long serialVersionUID = 1L;
    
    public AuthenticateToken() {
    }
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The request encoding must be set before parameters are read, or it has no effect on
        // them.
        request.setCharacterEncoding("utf-8");
        response.setContentType("text/html");
        response.setHeader("content-type", "text/html;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        try {
            String tokenId = RequestHandleUtil.getTokenId(request);           
            if (tokenId == null || tokenId.length() == 0) {
            	String redirectUrl=RequestHandleUtil.getRedirectUrl(request);
                response.getWriter().append(JSONObject.fromObject(new TokenMessage(Constant.LOGIN_ERROR_CODE, "请求参数异常!tokenId为空", redirectUrl)).toString());//状态码为210, 请求成功,但状态无效，需要重定向
                return;
            }
            
            //调用验证方法获取结果
            CacheMessage result = ProjectCodeService.getInstance().authenicateByTokenId(tokenId);
            // Unlike the controller's lookup, this path also refreshes the token's last update
            // time, which extends the token's validity.
            if (result.getCode() == Constant.SUCCESS_CODE) {//200: 请求成功
                response.getWriter().append(JSONObject.fromObject(new TokenMessage(Constant.SUCCESS_CODE, "", result.getData())).toString());
            } else if(result.getCode() == Constant.ILLEGE_ERROR_CODE){
            	response.getWriter().append(JSONObject.fromObject(new TokenMessage(Constant.ILLEGE_ERROR_CODE, result.getMsg())).toString());
            }else{
            	// Covers 40001 for a missing or expired token and any other non-success code.
            	String redirectUrl=RequestHandleUtil.getRedirectUrl(request);
            	response.getWriter().append(JSONObject.fromObject(new TokenMessage(Constant.LOGIN_ERROR_CODE, result.getMsg(), redirectUrl)).toString());//210: 请求成功,但状态无效，需要重定向
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.getWriter().append(JSONObject.fromObject(new TokenMessage(Constant.FAIL_CODE, Constant.FAIL_MSG)).toString());//202: 服务端异常
        }
    }
    
    public void init(ServletConfig config) throws ServletException {
    	// The container runs init before serving requests, so the project code is cached before
    	// the first lookup.
    	loadCache(config.getInitParameter("projectCode"));
    }

    private void loadCache(String param){
    	new CacheManager().putCache("projectCode", param);
    }
}
