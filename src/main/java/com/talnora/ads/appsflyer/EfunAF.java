/*
 * Passes game events straight to the AppsFlyer SDK.
 */
package com.talnora.ads.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * AppsFlyer behind the SDK.
 */
public class EfunAF {

    private static final EfunAF INSTANCE = new EfunAF();

    public static EfunAF getInstance() {
        return INSTANCE;
    }

    public void addGameTrackingEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // The values map goes to AppsFlyer as given.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }
}
