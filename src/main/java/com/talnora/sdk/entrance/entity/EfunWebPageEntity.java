/*
 * Describes a web page for the SDK to open: the page type, an optional URL, a width and height
 * ratio, one custom key/value pair, user, role and server details from the base entity, and the
 * callback for page events. The constructor is private, so instances come only from the static
 * factory methods. Each factory fixes the page type and fills in the fields that type uses; the
 * setters can then adjust the rest.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * 网页相关参数
 */
public class EfunWebPageEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;
    private EfunWebviewCallback callback;
    /**
     * This initializer is overwritten by the constructor, so the type is whatever the factory
     * passes in.
     */
    private EfunWebPageType webPageType = EfunWebPageType.DEFAULT;
    /**
     * Width and height default to 1 each, so getScreenRatio returns {1, 1} unless setScreenRatio
     * is called.
     */
    private float width = 1;
    private float height = 1;
    private String webUrl;
    /**
     * key and value hold a single pair; setCustomizedKey, setCustomizedValue and setCustomized
     * replace it rather than add another.
     */
    private String key;
    private String value;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    public void setCallback(EfunWebviewCallback callback) {
        this.callback = callback;
    }

    public EfunWebPageType getWebPageType() {
        return webPageType;
    }

    public void setWebPageType(EfunWebPageType webPageType) {
        this.webPageType = webPageType;
    }

    public void setScreenRatio(float width, float heigth) {
        this.width = width;
        this.height = heigth;
    }


    public void setCustomizedKey(String key) {
        this.key = key;

    }

    public void setCustomizedValue(String value) {
        this.value = value;
    }

    public void setCustomized(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getCustomizedKey() {
        return key;
    }

    public String getCustomizedValue() {
        return value;
    }

    /**
     * Builds a new array on each call, so changing it does not change the entity; index 0 is width
     * and index 1 is height.
     */
    public float[] getScreenRatio() {
        return new float[]{width, height};
    }

    private EfunWebPageEntity(EfunWebPageType webPageType, EfunWebviewCallback callback) {
        // Passes null to the base constructor; the factory methods then set user, role or server
        // through setters where their page type uses them.
        super(null);
        this.webPageType = webPageType;
        this.callback = callback;
    }

    /**
     * 获取广告墙的实体
     *
     * @param callback web的回调
     * @return 广告墙web页面的实体
     */
    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(EfunWebPageType.ADWALL, callback);
    }

    /**
     * 获取公告页的实体
     *
     * @param callback web的回调
     * @return 公告页web页面的实体
     */
    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(EfunWebPageType.ANNOUNCE, callback);
    }

    /**
     * 获取评论页面的实体
     *
     * @param roleId     游戏角色的id
     * @param roleName   游戏角色的名
     * @param serverCode 游戏的区服
     * @param roleLevel  游戏角色的等级
     * @param callback   web的回调
     * @return 评论页面web页面的实体
     */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel, EfunWebviewCallback callback) {
        // Sets role id, server, name and level but no user id, unlike getWebPageEntityWithType.
        EfunWebPageEntity entity = new EfunWebPageEntity(EfunWebPageType.WEB_COMMENT, callback);
        entity.setRoleId(roleId);
        entity.setServerCode(serverCode);
        entity.setRoleName(roleName);
        entity.setRoleLevel(roleLevel);
        return entity;
    }

    /**
     * 通过url获得网页的实体
     */
    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        // Uses the DEFAULT type, and the URL is the only page-specific field set here.
        EfunWebPageEntity entity = new EfunWebPageEntity(EfunWebPageType.DEFAULT, callback);
        entity.setWebUrl(url);
        return entity;
    }


    /**
     * 获取Web页面的实体类
     *
     * @param webPageType web打开的类型
     * @param userString  sdk的用户标识
     * @param roleId      游戏的角色id
     * @param serverCode  游戏的区服
     * @param callback    web的回调
     * @return web的实体类
     */
    public static EfunWebPageEntity getWebPageEntityWithType(EfunWebPageType webPageType, String userString, String roleId, String serverCode, EfunWebviewCallback callback) {
        // Sets user id, role id and server but leaves role name and level null.
        EfunWebPageEntity entity = new EfunWebPageEntity(webPageType, callback);
        entity.setUserId(userString);
        entity.setRoleId(roleId);
        entity.setServerCode(serverCode);
        return entity;
    }

    public enum EfunWebPageType {
        //默认的页面
        DEFAULT,
        //弹窗
        POP_WINDOW,
        //官网页面
        OFFICIAL_WEBSITE,
        //活动页
        ACTIVITIES,
        //评论页面
        WEB_COMMENT,
        //公告页面
        ANNOUNCE,
        //广告墙页
        ADWALL
    }
}
