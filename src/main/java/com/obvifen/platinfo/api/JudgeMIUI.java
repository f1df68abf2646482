/*
 * Reports MIUI when the version-name system property is non-empty.
 */
package com.obvifen.platinfo.api;

import java.lang.reflect.Method;

/**
 * MIUI sets the system property ro.miui.ui.version.name.
 */
public class JudgeMIUI {

    public static boolean isMIUI() {
        try {
            // SystemProperties is reached by reflection; any failure there counts as not MIUI.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            return name != null && name.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
