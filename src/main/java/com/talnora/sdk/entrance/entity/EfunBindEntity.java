/*
 * Carries the inputs for a binding request: which binding action to run, the user, role and server
 * identifiers, and the two callbacks that report its result. Instances come from the nested
 * Builder, which collects the values and hands itself to the public constructor; the constructor
 * passes the user id up to the base class and stores the rest through setters or its own fields.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunSocialCallback;

public class EfunBindEntity extends EfunBaseEntity {
    private EfunBindingType bindingType;
    private EfunBindCallback efunBindCallback;
    private EfunSocialCallback efunSocialCallback;

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public void setBindingType(EfunBindingType bindingType) {
        this.bindingType = bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public void setEfunBindCallback(EfunBindCallback efunBindCallback) {
        this.efunBindCallback = efunBindCallback;
    }

    public EfunSocialCallback getEfunSocialCallback() {
        return efunSocialCallback;
    }

    public void setEfunSocialCallback(EfunSocialCallback efunSocialCallback) {
        this.efunSocialCallback = efunSocialCallback;
    }

    public enum EfunBindingType {
        // 试探手机绑定状态
        CHECK_PHONE_BINDING_STATE,
        // 绑定手机界面
        BIND_PHONE,
        // 试探EFUN账号绑定状态
        CHECK_EFUN_BINDING_STATE,
        // 绑定EFUN账号界面
        BIND_EFUN,
        // 绑定第三方平台
        BIND_THIRD_PLATFORM
    }

    /**
     * Reads the builder's fields directly, so any string or callback the builder never received
     * stays null here.
     */
    public EfunBindEntity(Builder builder) {
        super(builder.userId);
        this.bindingType = builder.bindType;
        setRoleId(builder.roleId);
        setServerCode(builder.serverCode);
        this.efunBindCallback = builder.callback;
        this.efunSocialCallback = builder.socialCallback;
    }

    public static class Builder {
        private String userId;
        private String roleId;
        private String serverCode;
        /**
         * Defaults to BIND_PHONE, so build() without a bindType(...) call produces a phone-binding
         * request.
         */
        private EfunBindingType bindType = EfunBindingType.BIND_PHONE;
        private EfunBindCallback callback;
        private EfunSocialCallback socialCallback;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Role and server are always set together; a second call overwrites both.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder socialCallback(EfunSocialCallback callback) {
            this.socialCallback = callback;
            return this;
        }

        /**
         * Each call creates a new entity from the builder's current values, so one builder can
         * produce several entities.
         */
        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }
}
