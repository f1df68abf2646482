/*
 * Result of the device bind check: whether the device is bound and the user name it is bound to.
 * The values are set only in the constructor.
 */
package com.talnora.os.bean;

/**
 * Result of the device bind check: whether the device is bound and to which user name.
 */
public class CheckMacBindCallbackParam {

    private String userName;
    private boolean hasBound;

    public CheckMacBindCallbackParam(String userName, boolean hasBound) {
        this.userName = userName;
        this.hasBound = hasBound;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasBound() {
        return hasBound;
    }
}
