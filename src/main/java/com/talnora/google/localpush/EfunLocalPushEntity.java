/*
 * One local push to schedule: its key, timing, text, the user, role and server it belongs to, and
 * whether it repeats.
 */
package com.talnora.google.localpush;

import com.talnora.google.base.EfunFirebaseBean;

import java.util.List;

/**
 * 本地推送: waitTime 单位为秒, startCurrentTime 为毫秒(<=0 时从当前时间算起)
 */
public class EfunLocalPushEntity extends EfunFirebaseBean {
    /**
     * Key of this push. The receiver carries it in an intent to find the push again when the alarm
     * fires.
     */
    private final String key;
    private final long startCurrentTime;
    private final long waitTime;
    private final String title;
    private final String body;
    private final String userId;
    private final String roleId;
    private final String serverCode;
    /**
     * True when the push repeats. The receiver reads the matching intent extra to choose between
     * scheduling the next run and dropping the push.
     */
    private final boolean isLooper;
    /**
     * The only mutable field. It is null until setLoops is called.
     */
    private List<EfunLocalPushEntity> loops;

    public EfunLocalPushEntity(String key, long startCurrentTime, long waitTime, String title, String body,
                               String userId, String roleId, String serverCode, boolean isLooper) {
        this.key = key;
        this.startCurrentTime = startCurrentTime;
        this.waitTime = waitTime;
        this.title = title;
        this.body = body;
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
        this.isLooper = isLooper;
    }

    public String getKey() {
        return key;
    }

    public long getStartCurrentTime() {
        return startCurrentTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public boolean isLooper() {
        return isLooper;
    }

    /** 有循环时只推送各循环 */
    public List<EfunLocalPushEntity> getLoops() {
        return loops;
    }

    /**
     * The list is stored as given. A later change to the caller's list shows through here.
     */
    public void setLoops(List<EfunLocalPushEntity> loops) {
        this.loops = loops;
    }
}
