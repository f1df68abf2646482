/*
 * Holds the content of a friend invite: its text, image and download text, the ids of the inviting
 * user, server and role, the dynamic-link domain and official site address, and an iOS client id
 * and bundle id. It is a plain mutable holder with no logic. Every field stays null until its
 * setter is called, and nothing here checks that any field was filled. Fill it through the
 * setters, then pass it on.
 */
package com.talnora.google.invite;

import android.net.Uri;

/**
 * 朋友邀请的内容
 */
public class EfunFirebaseInviteBean {
    /**
     * Title and message of the invite. Both may be left null.
     */
    private String inviteTitle;
    private String inviteMessage;
    /**
     * Image shown with the invite, kept as an Android Uri rather than a string.
     */
    private Uri imageUri;
    private String downloadText;
    /**
     * User, server and role of the inviter, each kept as a string.
     */
    private String userId;
    private String serverCode;
    private String roleId;
    /** 动态链接域名 */
    private String deepLinkUrl;
    /** 官网地址 */
    private String officialUrl;
    /**
     * iOS client id and bundle id, set apart from the Android fields above.
     */
    private String iosClientId;
    private String iosBundleId;

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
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

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getIosClientId() {
        return iosClientId;
    }

    public void setIosClientId(String iosClientId) {
        this.iosClientId = iosClientId;
    }

    public String getIosBundleId() {
        return iosBundleId;
    }

    public void setIosBundleId(String iosBundleId) {
        this.iosBundleId = iosBundleId;
    }
}
