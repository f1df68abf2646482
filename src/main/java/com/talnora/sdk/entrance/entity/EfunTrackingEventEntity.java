/*
 * Describes one tracking event; its private constructor is called only from
 * TrackingEventBuilder.build(). The builder collects the event name, a channel bit value that
 * defaults to 1, and the user, role and server fields plus an optional Bundle, and build() copies
 * them into a new entity. The event and the bundle can still be replaced afterwards through their
 * setters.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * One tracking event: its name, the channels it goes to (bits) and the role it belongs to.
 */
public class EfunTrackingEventEntity {

    private String event;
    private int trackingChannel;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    private Bundle bundle;

    /**
     * The fields are copied at build time, so later builder calls do not change an entity already
     * built; the Bundle, however, is the same object in both.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        event = builder.event;
        trackingChannel = builder.trackingChannel;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverCode = builder.serverCode;
        serverName = builder.serverName;
        bundle = builder.bundle;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getTrackingChannel() {
        return trackingChannel;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return "EfunTrackingEventEntity{event='" + event + "', trackingChannel=" + trackingChannel
                + ", userId='" + userId + "', roleId='" + roleId + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', serverCode='" + serverCode + "', serverName='"
                + serverName + "', bundle=" + bundle + "}";
    }

    /**
     * Each setter returns the builder for chaining; new
     * TrackingEventBuilder("login").setUserId("u1").build() gives trackingChannel 1 and null role,
     * server and bundle fields.
     */
    public static class TrackingEventBuilder {
        private String event;
        // Bit 1: each channel on its own (the older way), unless the game picks channels.
        private int trackingChannel = 1;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        private Bundle bundle;

        public TrackingEventBuilder(String event) {
            this.event = event;
        }

        /**
         * Replaces the whole value rather than adding bits, so callers pass every channel bit they
         * want in one value.
         */
        public TrackingEventBuilder setTrackingChannel(int trackingChannel) {
            this.trackingChannel = trackingChannel;
            return this;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Sets the three role fields together; a later call overwrites all three, nulls included.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * A builder can build several entities; each one gets the builder's values at that moment.
         */
        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
