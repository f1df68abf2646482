// Stands in for the Adjust SDK's Adjust entry point: keeps what it is given.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;
    /** Event tokens in the order they were tracked. */
    public static final List<String> events = new ArrayList<String>();

    /**
     * Only stores the config, whereas the Adjust SDK starts its tracking here.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event.eventToken);
    }
}
