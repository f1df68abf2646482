// Stands in for the Twitter Kit login (TwitterAuthClient): the sign-in service is not rebuilt.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

/**
 * authorize() starts the authorize screen for result (request code 140) and keeps the callback;
 * onActivityResult() answers it: RESULT_OK with extras "user_id", "token" and "secret" is a
 * session, anything else a failure.
 */
public class TwitterAuthClient {

    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final int REQUEST_CODE = 140;

    /**
     * Unlike Twitter Kit, whose Callback is a generic class given a Result or a TwitterException,
     * this one hands over plain id, token and secret strings.
     */
    public interface Callback {
        void success(String userId, String token, String secret);

        void failure(String message);
    }

    private Callback callback;

    public void authorize(Activity activity, Callback callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback c = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("user_id") != null) {
            c.success(data.getStringExtra("user_id"), data.getStringExtra("token"), data.getStringExtra("secret"));
        } else {
            c.failure("Authorization failed, request was canceled.");
        }
    }
}
