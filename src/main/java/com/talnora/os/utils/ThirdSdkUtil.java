/*
 * Answers each SDK query by reading the setting again and matching a whole entry in it.
 */
package com.talnora.os.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Which login SDKs the game carries: the setting "efunLoginSdks", a comma-separated list of
 * phone, fb, google, twitter and vk.
 */
public class ThirdSdkUtil {

    private static boolean has(Context context, String sdk) {
        String sdks = EfunResourceUtil.findStringByName(context, "efunLoginSdks");
        // Spaces are removed and both ends get commas, so "phone, fb" becomes ",phone,fb," and
        // ",fb," matches only a full entry, never part of a longer name; a missing setting gives
        // false.
        return sdks != null && ("," + sdks.replace(" ", "") + ",").contains("," + sdk + ",");
    }

    public static boolean hasPhone(Context context) {
        return has(context, "phone");
    }

    public static boolean hasFb(Context context) {
        return has(context, "fb");
    }

    public static boolean hasGoogle(Context context) {
        return has(context, "google");
    }

    public static boolean hasTwitter(Context context) {
        return has(context, "twitter");
    }

    public static boolean hasVk(Context context) {
        return has(context, "vk");
    }
}
