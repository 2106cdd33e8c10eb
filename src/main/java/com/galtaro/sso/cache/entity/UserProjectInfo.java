/*
 * Holds one project entry of a user record: the project code, the user's role in that project and
 * the role's permission list. UserTokenService builds these entries from cached JSON, and
 * ProjectCodeService compares projectCode with the configured code to keep or drop each entry.
 */
package com.galtaro.sso.cache.entity;

import java.util.List;

/**
 * 用户项目相关信息
 *
 */
public class UserProjectInfo {
    // 项目代号
    private String projectCode;
    // 角色ID
    private String roleId;
    // 角色名称
    private String roleName;
    // 权限信息
    private List<UserPermissionInfo> permissions;
    
    public String getProjectCode() {
        return projectCode;
    }
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    /**
     * Stays null when the cached project had an empty permissions value.
     */
    public List<UserPermissionInfo> getPermissions() {
        return permissions;
    }
    public void setPermissions(List<UserPermissionInfo> permissions) {
        this.permissions = permissions;
    }
    
    public UserProjectInfo() {
        
    }
    
    public UserProjectInfo(String projectCode, String roleId, String roleName) {
        this.projectCode = projectCode;
        this.roleId = roleId;
        this.roleName = roleName;
    }    
}
