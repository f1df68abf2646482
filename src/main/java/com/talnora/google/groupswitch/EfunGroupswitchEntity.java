/*
 * A bean with no fields, whose type EfunGroupswitchImpl.changeLanguage requires.
 */
package com.talnora.google.groupswitch;

import com.talnora.google.base.EfunFirebaseBean;

/**
 * 开关推送
 */
public class EfunGroupswitchEntity extends EfunFirebaseBean {

    public static class Builder {

        public EfunGroupswitchEntity build() {
            return new EfunGroupswitchEntity();
        }
    }
}
