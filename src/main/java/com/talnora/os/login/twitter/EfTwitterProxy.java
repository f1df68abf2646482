/*
 * Wraps one TwitterAuthClient per proxy: twitterLogin starts authorization, and the result
 * forwarded to onActivityResult lets the client call back with success or failure. The callback is
 * captured per call instead of being stored in a field.
 */
package com.talnora.os.login.twitter;

import android.app.Activity;
import android.content.Intent;

import com.talnora.os.callback.OnThirdLoginCallBack;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter login through the Twitter auth client; the login activity forwards its result.
 */
public class EfTwitterProxy {

    private final TwitterAuthClient authClient = new TwitterAuthClient();

    public void twitterLogin(Activity activity, final OnThirdLoginCallBack callBack) {
        authClient.authorize(activity, new TwitterAuthClient.Callback() {
            @Override
            public void success(String userId, String token, String secret) {
                // The secret is dropped; only the user id and token go on to the login server.
                callBack.onSuccess(userId, token);
            }

            @Override
            public void failure(String message) {
                callBack.onFailure(message);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        authClient.onActivityResult(requestCode, resultCode, data);
    }
}
