/*
 * List of login methods from the server's login switch.
 */
package com.talnora.os.bean;

import java.util.ArrayList;

/**
 * The server's "login" switch: {"logintype":[{"logintype":"mac","order":1,"version":"412,413"}]}.
 */
public class ServerOrderBean {

    /**
     * Null until filled. There is no setter.
     */
    private ArrayList<LoginOrderBean> logintype;

    public ArrayList<LoginOrderBean> getLogintype() {
        return logintype;
    }
}
