/*
 * Sends tracking events to the event server. efunUploadAds puts the event and role fields into a
 * map. upload adds the game code, reads the target URL from a string resource, and runs a command
 * that posts the map on an async task. The caller does not wait and gets no result.
 */
package com.talnora.interfaces.feature.track.util;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads tracking events to the event server (URL settings in res/values), off the main thread.
 */
public class EfunEventUploadUtil {

    public static void efunUploadAds(Context context, String parentEventName, String eventName, String userId,
                                     String serverCode, String roleId, String roleName, String roleLevel) {
        // A HashMap takes null values, so any field left unset is still put under its key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentEventName", parentEventName);
        params.put("eventName", eventName);
        params.put("userId", userId);
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        // The resource name doubles as the command message.
        upload(context, "efunEventUploadUrl", params);
    }

    /** Posts the params and the game code to the URL set under urlName. */
    public static void upload(Context context, String urlName, final Map<String, String> params) {
        // Writes into the caller's map. The map must be mutable, and the caller sees the added
        // gameCode entry.
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        // The command keeps a reference to the same map, so a change the caller makes before the
        // task runs is posted too.
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() {
                post(params);
            }
        };
        command.setPreferredUrl(EfunResourceUtil.findStringByName(context, urlName));
        command.setCommandMsg(urlName);
        new EfunCommandAsyncTask(context, command).asyncExcute();
    }
}
