/*
 * Groups calls into Google services; here that is only Firebase Analytics event logging.
 */
package com.talnora.google;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Google services behind the SDK.
 */
public class EfunGoogleProxy {

    public static class EfunFirebaseAnalytics {

        public static void logEvent(Context context, String eventName) {
            logEvent(context, eventName, null);
        }

        /**
         * A null Bundle logs the event with no parameters, which is what the two-argument form
         * sends.
         */
        public static void logEvent(Context context, String eventName, Bundle params) {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        }
    }
}
