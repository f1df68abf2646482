/*
 * Uploads the user id and server code through EfunEventUploadUtil to the address configured as
 * "efunRedPersonUrl"; nothing is returned or awaited.
 */
package com.talnora.os.sdk.util;

import android.content.Context;

import com.talnora.interfaces.feature.track.util.EfunEventUploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The influencer campaign: tells its server which user plays on which server.
 */
public class RedPersonHelper {

    public static void synchronizeRole(Context context, String userId, String serverCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("serverCode", serverCode);
        EfunEventUploadUtil.upload(context, "efunRedPersonUrl", params);
    }
}
