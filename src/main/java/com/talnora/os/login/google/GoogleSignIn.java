/*
 * Keeps the callback of the sign-in in progress and answers it once, when the result carrying
 * RC_SIGN_IN comes back.
 */
package com.talnora.os.login.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.talnora.os.callback.OnThirdLoginCallBack;

/**
 * Google login: starts the sign-in screen and reads its answer, which the login activity forwards
 * through {@link #handleActivityResult}.
 */
public class GoogleSignIn {

    /**
     * The request code handleActivityResult uses to pick out its own result; results with any
     * other code are ignored.
     */
    public static final int RC_SIGN_IN = 9001;
    private OnThirdLoginCallBack callBack;

    public void startSignIn(Activity activity, OnThirdLoginCallBack callBack) {
        this.callBack = callBack;
        activity.startActivityForResult(new GoogleSignInClient().getSignInIntent(), RC_SIGN_IN);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN || callBack == null) {
            return;
        }
        OnThirdLoginCallBack c = callBack;
        // Cleared before use, so a repeated result cannot answer the same login twice.
        callBack = null;
        GoogleSignInClient.Account account = GoogleSignInClient.getSignedInAccountFromIntent(data);
        // Success needs both RESULT_OK and an account. A cancel or a missing account is reported
        // as a failure.
        if (resultCode == Activity.RESULT_OK && account != null) {
            c.onSuccess(account.getId(), account.getIdToken());
        } else {
            c.onFailure("google sign in canceled");
        }
    }
}
