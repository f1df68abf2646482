/*
 * Each upload builds a one-off SDK command. An anonymous EfunCommand captures the params map and
 * posts it, the preferred URL comes from a string resource, and the command callback parses the
 * response after the async task finishes. Every run of cmdCallBack ends in exactly one of success
 * or fail.
 */
package epd.entrance;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.utils.CommonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's server requests.
 */
public class RequestManager {

    /**
     * Posts the image (hex of its bytes) to the upload server; answers the image URL when the
     * server says code "1000", else fail.
     */
    public static void uploadImage(Context context, String name, String hexData, final CommonUtil.UploadImageCallback callback) {
        // Final because the anonymous command reads it later, when execute runs.
        final Map<String, String> params = new HashMap<>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        // Is "" when no member is signed in; the request is still sent with that empty userid.
        params.put("userid", PlatformContext.getInstance().getUid());
        params.put("name", name);
        params.put("image", hexData);
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() throws Exception {
                post(params);
            }
        };
        command.setPreferredUrl(EfunResourceUtil.findStringByName(context, "epd_upload_image_url"));
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                // Stays null unless the code is "1000". A response of {"code":"1000"} without
                // imageUrl gives "" from optString and so still ends in fail.
                String imageUrl = null;
                try {
                    if (!TextUtils.isEmpty(cmd.getResponse())) {
                        JSONObject json = new JSONObject(cmd.getResponse());
                        if ("1000".equals(json.optString("code"))) {
                            imageUrl = json.optString("imageUrl");
                        }
                    }
                } catch (Exception e) {
                    // A response that is not JSON is logged and falls through to fail with
                    // imageUrl still null.
                    EfunLogUtil.logE("efun", e);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    callback.success(imageUrl);
                } else {
                    callback.fail();
                }
            }
        });
        // Returns at once; the outcome arrives only through the command callback above.
        new EfunCommandAsyncTask(context, command).asyncExcute();
    }
}
