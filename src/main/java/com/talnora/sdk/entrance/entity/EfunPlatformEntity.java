/*
 * Adds a server name and a remark to the base role fields; the no-argument constructor leaves
 * userId null until setUserId runs, and every field is filled by a setter.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role the platform pages are shown for.
 */
public class EfunPlatformEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;
    private String serverName;
    private String remark;

    public EfunPlatformEntity() {
        super(null);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // getSimpleName() prints the runtime class, so subclasses such as EfunFaqEntity show their
        // own name; unset fields print as null.
        return getClass().getSimpleName() + "{userId='" + getUserId() + "', serverCode='" + getServerCode()
                + "', serverName='" + serverName + "', roleId='" + getRoleId() + "', roleName='" + getRoleName()
                + "', roleLevel='" + getRoleLevel() + "', remark='" + remark + "'}";
    }
}
