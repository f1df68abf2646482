/*
 * Push registration data for one user: user id, token, GMT offset text, language and timestamp.
 * The constructor is private, so entities come only from the Builder. Each setter writes into one
 * entity that the builder owns.
 */
package com.talnora.google.userpush;

import com.talnora.google.base.EfunFirebaseBean;

/**
 * 用户推送信息
 */
public class EfunUserpushEntity extends EfunFirebaseBean {
    /**
     * Every field is a string and stays null unless the matching builder setter is called.
     */
    private String userId;
    private String token;
    private String gmtTime;
    private String language;
    private String timestamp;

    private EfunUserpushEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getGmtTime() {
        return gmtTime;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static class Builder {
        /**
         * The builder creates a single entity up front. build returns that same instance on each
         * call, so a setter called after build also changes the entity already built.
         */
        private final EfunUserpushEntity entity = new EfunUserpushEntity();

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            entity.token = token;
            return this;
        }

        public Builder setGmtTime(String gmtTime) {
            entity.gmtTime = gmtTime;
            return this;
        }

        public Builder setLanguage(String language) {
            entity.language = language;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            entity.timestamp = timestamp;
            return this;
        }

        public EfunUserpushEntity build() {
            return entity;
        }
    }
}
