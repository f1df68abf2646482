/*
 * Serializable holder of the user and role a request is made for; the constructor sets only
 * userId, and the role and server fields stay null until their setters run.
 */
package com.talnora.sdk.entrance.entity;

import java.io.Serializable;

/**
 * Base of the request entities: the user and role the request is made for.
 */
public class EfunBaseEntity implements Serializable {
    /**
     * Fixed, so serialized entities still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;

    /**
     * Subclasses pass userId up here and fill the rest through the setters, as EfunPayEntity does;
     * EfunPlatformEntity passes null.
     */
    public EfunBaseEntity(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }
}
