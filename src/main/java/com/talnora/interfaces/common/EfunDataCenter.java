/*
 * A single shared store for the logged-in user and the current role. A login writes the user, the
 * game writes server, role and VIP data, and readers fetch whatever was set last.
 */
package com.talnora.interfaces.common;

/**
 * The current user (set by a login) and role (set by the game), read by the tracking events.
 */
public class EfunDataCenter {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final EfunDataCenter INSTANCE = new EfunDataCenter();

    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;

    public static EfunDataCenter getInstance() {
        return INSTANCE;
    }

    /** Clears the role and its server; the user stays. */
    public void clearRoleInfo() {
        serverCode = null;
        serverName = null;
        roleId = null;
        roleName = null;
        roleLevel = null;
        vipLevel = null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Code and name are always written together. Passing nulls clears both.
     */
    public void setServerInfo(String serverCode, String serverName) {
        this.serverCode = serverCode;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * Id, name and level are replaced together. The VIP level has its own setter.
     */
    public void setRoleInfo(String roleId, String roleName, String roleLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
