/*
 * One login method, with its place in the display order.
 */
package com.talnora.os.bean;

/**
 * One login method: its type, its place in the order and the version codes it is hidden in.
 */
public class LoginOrderBean implements Comparable<LoginOrderBean> {

    private String logintype;
    private int order;
    /**
     * Version string, for example "412,413". There is no setter here.
     */
    private String version;

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int compareTo(LoginOrderBean o) {
        return Integer.compare(order, o.order);
    }
}
