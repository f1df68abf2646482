/*
 * Holds a permission request: the permission names to ask for, the button and notice texts for the
 * dialogs shown around that request, and the callback for its outcome. The nested Builder gathers
 * permissions into a de-duplicated list along with the texts and callback. build() passes the
 * builder to the constructor, which copies each value into fields that have getters but no setters
 * and turns the list into an array.
 */
package com.talnora.sdk.entrance.entity;

import android.text.TextUtils;

import com.talnora.sdk.callback.EfunPermissionCallback;

import java.util.ArrayList;

/**
 * 权限相关
 */
public class EfunPermissionEntity extends EfunEntity {


    public String[] getPermissions() {
        return permissions;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getSettingButtonText() {
        return settingButtonText;
    }

    public String getPreNoticeText() {
        return preNoticeText;
    }

    public String getDenyNoticeText() {
        return denyNoticeText;
    }

    public String getSettingNoticeText() {
        return settingNoticeText;
    }

    public EfunPermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    /**
     * Null when the builder collected no permissions, never an empty array.
     */
    private String[] permissions;

    private String confirmButtonText;
    private String cancelButtonText;
    private String settingButtonText;

    private String preNoticeText;
    private String denyNoticeText;
    private String settingNoticeText;

    private EfunPermissionCallback permissionCallback;

    /**
     * Passes null to the EfunEntity constructor, then copies every builder value; permissions go
     * through builder.getPermissions(), so an empty list becomes null.
     */
    public EfunPermissionEntity(Builder builder) {
        super(null);
        this.permissions = builder.getPermissions();
        this.confirmButtonText = builder.confirmButtonText;
        this.cancelButtonText = builder.cancelButtonText;
        this.settingButtonText = builder.settingButtonText;
        this.preNoticeText = builder.preNoticeText;
        this.denyNoticeText = builder.denyNoticeText;
        this.settingNoticeText = builder.settingNoticeText;
        this.permissionCallback = builder.permissionCallback;
    }

    public static final class Builder {
        /**
         * Created lazily by the first addPermission or addPermissions call; stays null if neither
         * is called.
         */
        private ArrayList<String> permissionList;
        private String confirmButtonText;
        private String cancelButtonText;
        private String settingButtonText;

        private String preNoticeText;
        private String denyNoticeText;
        private String settingNoticeText;

        private EfunPermissionCallback permissionCallback;

        /**
         * Skips null or empty strings and names already in the list, so insertion order is kept
         * and each permission appears once. Example: adding "A", "", "A", "B" leaves [A, B].
         */
        public Builder addPermission(String permission) {
            if (permissionList == null) {
                permissionList = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(permission) && !permissionList.contains(permission)) {
                permissionList.add(permission);
            }
            return this;
        }

        /**
         * Unlike addPermission, it does not filter null or empty entries; only duplicates are
         * skipped, including repeats within the given array. A null or empty array still creates
         * the list but adds nothing.
         */
        public Builder addPermissions(String[] permissions) {
            if (permissionList == null) {
                permissionList = new ArrayList<>();
            }
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (!permissionList.contains(permission)) {
                        permissionList.add(permission);
                    }
                }
            }
            return this;
        }

        /**
         * Returns null both when the list was never created and when it is empty, so users of the
         * entity's getPermissions must handle null; otherwise it returns a new array in insertion
         * order.
         */
        public String[] getPermissions() {
            if (permissionList == null || permissionList.isEmpty()) {
                return null;
            }
            return permissionList.toArray(new String[0]);
        }

        public Builder confirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
            return this;
        }

        public Builder cancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder settingButtonText(String settingButtonText) {
            this.settingButtonText = settingButtonText;
            return this;
        }

        public Builder preNoticeText(String preNoticeText) {
            this.preNoticeText = preNoticeText;
            return this;
        }

        public Builder denyNoticeText(String denyNoticeText) {
            this.denyNoticeText = denyNoticeText;
            return this;
        }

        public Builder settingNoticeText(String settingNoticeText) {
            this.settingNoticeText = settingNoticeText;
            return this;
        }

        public Builder callback(EfunPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
            return this;
        }

        /**
         * Each call makes a separate entity with its own permissions array, so the builder can be
         * reused or changed afterwards without affecting earlier results.
         */
        public EfunPermissionEntity build() {
            return new EfunPermissionEntity(this);
        }
    }
}
