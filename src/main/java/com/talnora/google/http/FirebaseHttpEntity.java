/*
 * Holds one push-server report and its callback. It is filled through Builder and turned into form
 * parameters by toParams for EfunFirebaseHttp.
 */
package com.talnora.google.http;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.google.base.EfunHttpOperationEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务端请求内容
 */
public class FirebaseHttpEntity {
    private String gameCode;
    private String userId;
    private String token;
    private String timestamp;
    private String language;
    private EfunHttpOperationEnum operationType;
    private EfunCommandCallBack callback;

    /**
     * Private, so entities come only from Builder.
     */
    private FirebaseHttpEntity() {
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public EfunHttpOperationEnum getOperationType() {
        return operationType;
    }

    /**
     * Null fields go in as null and are later sent as empty values by EfunHttpUtil. operationType
     * must be set, or this throws NullPointerException.
     */
    Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("userId", userId);
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("language", language);
        params.put("operationType", operationType.getOperation());
        return params;
    }

    public static class Builder {
        /**
         * Builder fills and hands out this one instance, so build returns the same object each
         * time, and setters called after build still change it.
         */
        private final FirebaseHttpEntity entity = new FirebaseHttpEntity();

        /**
         * gameCode comes from the efunGameCode resource, and timestamp defaults to the current
         * time in milliseconds. token, language, operationType and callback start as null.
         */
        public Builder(Context context, String userId) {
            entity.gameCode = EfunResConfiguration.getGameCode(context);
            entity.userId = userId;
            entity.timestamp = String.valueOf(System.currentTimeMillis());
        }

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            entity.token = token;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            // null keeps the constructor's timestamp, e.g. setTimestamp(null) leaves the
            // millisecond value taken when the Builder was made.
            if (timestamp != null) {
                entity.timestamp = timestamp;
            }
            return this;
        }

        public Builder setLanguage(String language) {
            entity.language = language;
            return this;
        }

        public Builder setOperationType(EfunHttpOperationEnum operationType) {
            entity.operationType = operationType;
            return this;
        }

        public Builder setCallback(EfunCommandCallBack callback) {
            entity.callback = callback;
            return this;
        }

        public FirebaseHttpEntity build() {
            return entity;
        }
    }
}
