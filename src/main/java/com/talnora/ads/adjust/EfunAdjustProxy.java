/*
 * Starts Adjust in production mode and passes lifecycle calls and events through to it.
 */
package com.talnora.ads.adjust;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Adjust behind the SDK: the app token comes from the setting efunAdjustAppToken.
 */
public class EfunAdjustProxy {

    private static final EfunAdjustProxy INSTANCE = new EfunAdjustProxy();

    public static EfunAdjustProxy getInstance() {
        return INSTANCE;
    }

    public void initAdjust(Context context) {
        // Looked up by resource name; if the app has no such string, the token passed on is what
        // findStringByName returns for a miss.
        String appToken = EfunResourceUtil.findStringByName(context, "efunAdjustAppToken");
        // The application context is used, so the activity passed in is not held by Adjust.
        Adjust.onCreate(new AdjustConfig(context.getApplicationContext(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Adjust starts in initAdjust and follows the activity through onResume/onPause.
    }

    /**
     * Called from the activity's resume and pause so Adjust can follow the session.
     */
    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

    public void adjustEventTracking(Context context, String eventName) {
        // eventName is passed as the Adjust event token.
        Adjust.trackEvent(new AdjustEvent(eventName));
    }
}
