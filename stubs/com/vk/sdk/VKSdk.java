// Stands in for the VK Android SDK login (VKSdk): the sign-in service is not rebuilt.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * login() starts the VK login screen for result (request code 61992); onActivityResult() reads
 * its answer: RESULT_OK with extras "user_id" and "access_token" is a token, anything else an
 * error.
 */
public class VKSdk {

    public static final String ACTION_LOGIN = "com.vk.sdk.LOGIN";
    public static final int REQUEST_CODE = 61992;

    /**
     * Unlike the VK SDK, whose VKCallback is generic and gets a VKAccessToken or a VKError, this
     * one passes plain strings instead.
     */
    public interface VKCallback {
        void onResult(String userId, String accessToken);

        void onError(String message);
    }

    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    /** True when the result was a VK login answer, which then goes to the callback. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("user_id") != null) {
            callback.onResult(data.getStringExtra("user_id"), data.getStringExtra("access_token"));
        } else {
            callback.onError("User canceled request");
        }
        return true;
    }
}
