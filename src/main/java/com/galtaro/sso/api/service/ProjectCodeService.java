/*
 * Wraps the token-store lookups and narrows the user record to the project this deployment is
 * configured for. The project code is read from the local cache under the key "projectCode" on
 * each call. When it is present, a successful result has its project list filtered in place, so
 * only entries with that code remain, and an empty list turns the result into the illegal-access
 * code. When no project code is cached, results pass through unchanged. One lazily created
 * instance is shared.
 */
package com.galtaro.sso.api.service;

import com.galtaro.sso.api.cache.CacheManager;
import com.galtaro.sso.api.constant.Constant;
import com.galtaro.sso.cache.entity.CacheMessage;
import com.galtaro.sso.cache.entity.UserProjectInfo;
import com.galtaro.sso.cache.service.UserTokenService;

import java.util.Iterator;
import java.util.List;

public class ProjectCodeService {
	
    public CacheMessage authenicateByTokenId(String tokenId) throws Exception {
    	CacheMessage data = UserTokenService.getInstance().authenticateToken(tokenId);
    	String projectCode=getProjectCodeValue();
    	if(projectCode!=null){
    		data=warpProjectMessage(data,projectCode);
    	}
        return data;
    }
    
    public CacheMessage getProjectRoleByTokenId(String tokenId) {
    	CacheMessage data = UserTokenService.getInstance().getUserRoleByTokenId(tokenId);
    	String projectCode=getProjectCodeValue();
    	if(projectCode!=null){
    		data=warpProjectMessage(data,projectCode);
    	}
        return data;
    }
    
    public void deleteUserInfoByTokenId(String tokenId) {
        UserTokenService.getInstance().deleteUserRoleByTokenId(tokenId);
    }
    
    // 只保留当前项目的项目信息，没有则标记为无权限
    private CacheMessage warpProjectMessage(CacheMessage data,String projectCode){
    	// Only successful results are filtered; failure codes such as 40001 pass through
    	// untouched.
    	if(data.getCode()==Constant.SUCCESS_CODE){
    		List<UserProjectInfo> projectInfos=data.getData().getProjects();
    		if(projectInfos==null || projectInfos.isEmpty()){
    			data.setCode(Constant.ILLEGE_ERROR_CODE);
    			data.setMsg(Constant.ILLEGE_ERROR_MSG);
    			return data;
    		}
    		// Removal goes through the iterator so the list can shrink while it is walked. For
    		// example, projects A and B with B configured leave only B, while A alone with B
    		// configured leaves none and marks the result.
    		Iterator<UserProjectInfo> iterator=projectInfos.iterator();
    		while(iterator.hasNext()){
    			UserProjectInfo userProjectInfo=iterator.next();
    			if(!userProjectInfo.getProjectCode().equals(projectCode))
    				iterator.remove();
    		}
    		if(projectInfos.size()<1){
    			data.setCode(Constant.ILLEGE_ERROR_CODE);
    			data.setMsg(Constant.ILLEGE_ERROR_MSG);
    		}
    	}
    	return data;
    }
    
    private String getProjectCodeValue(){
    	// This is the key that AuthenticateToken.init writes from its servlet init parameter.
    	Object data=new CacheManager().getCacheDataByKey("projectCode");
    	if(data!=null)
    		return String.valueOf(data);
    	return null;
    }

    private static ProjectCodeService instance = null;
    
    public static ProjectCodeService getInstance() {
        if (instance == null) {
            synchronized (ProjectCodeService.class) {
                if (instance == null) {
                    instance = new ProjectCodeService();
                }
            }
        }
        
        return instance;
    }
    
    private ProjectCodeService() {
        
    }
}
