/*
 * Reads each setting as a string resource looked up by name in the app package, so a game supplies
 * its settings without code changes. A missing resource gives "" rather than null.
 */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's settings, read from string resources (res/values/efun_config.xml).
 */
public class EfunResConfiguration {

    private static String read(Context context, String name) {
        String value = EfunResourceUtil.findStringByName(context, name);
        return value == null ? "" : value;
    }

    /**
     * Each getter reads one fixed resource name, e.g. getGameCode reads the string named
     * "efunGameCode".
     */
    public static String getGameCode(Context context) {
        return read(context, "efunGameCode");
    }

    public static String getSDKLanguage(Context context) {
        return read(context, "efunSDKLanguage");
    }

    public static String getApplicationId(Context context) {
        return read(context, "facebook_app_id");
    }

    public static String getActivityPreferredUrl(Context context) {
        return read(context, "efunActivityPreferredUrl");
    }

    public static String getActivitySpareUrl(Context context) {
        return read(context, "efunActivitySpareUrl");
    }

    public static String getDynamicPreferredUrl(Context context) {
        return read(context, "efunDynamicPreferredUrl");
    }

    /** Clears the stored login message. */
    public static void clearLoginMsg(Context context) {
        // Writes "" instead of removing the key; this reads back the same as a value never saved,
        // since getSimpleString also defaults to "".
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_MSG", "");
    }
}
