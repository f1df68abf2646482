/*
 * Reads this package's market code and channel switches from string resources. Each switch is on
 * only when its resource reads Y, in either case.
 */
package com.talnora.interfaces.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The package's market code and channel switches, read from string resources (Y/N).
 */
public class EfunConfigUtil {

    /** The market code, or "" when none is set. */
    public static String getMarketCodeConfig(Context context) {
        // A missing resource gives "", never null.
        String code = EfunResourceUtil.findStringByName(context, "efunMarketCode");
        return code == null ? "" : code;
    }

    public static boolean isAppsflyer(Context context) {
        return isOn(context, "efunAppsflyerSwitch");
    }

    public static boolean isFbEvent(Context context) {
        return isOn(context, "efunFbEventSwitch");
    }

    public static boolean isFirebase(Context context) {
        return isOn(context, "efunFirebaseSwitch");
    }

    public static boolean isAdjust(Context context) {
        return isOn(context, "efunAdjustSwitch");
    }

    /**
     * Example: "y" or "Y" is on. "N", "yes" and a missing resource are all off.
     */
    private static boolean isOn(Context context, String name) {
        String value = EfunResourceUtil.findStringByName(context, name);
        return value != null && value.toUpperCase().equals("Y");
    }
}
