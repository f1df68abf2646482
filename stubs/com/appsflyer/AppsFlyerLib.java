// Stands in for the AppsFlyer SDK's AppsFlyerLib: keeps the events it is given.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    /** Event names in the order they were logged, and the values of the last one. */
    public final List<String> events = new ArrayList<String>();
    public Map<String, Object> lastValues;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Records the event in memory, whereas the AppsFlyer SDK sends it to its servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName);
        lastValues = eventValues;
    }
}
