/*
 * Uploads one role event with its user, level and server through EfunEventUploadUtil.
 */
package com.talnora.ads.event;

import android.content.Context;

import com.talnora.interfaces.feature.track.util.EfunEventUploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the role events the server follows in real time.
 */
public class EfunEvent {

    public static void logEvent(Context context, String userId, String eventName, String roleLevel, String serverCode) {
        // Null arguments go into the map as null values; no checks are made.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("eventName", eventName);
        params.put("roleLevel", roleLevel);
        params.put("serverCode", serverCode);
        // The setting name efunEventLogUrl is passed, not a URL.
        EfunEventUploadUtil.upload(context, "efunEventLogUrl", params);
    }
}
