/*
 * Wraps the Facebook SDK for the rest of the SDK. Static helpers log app events and mark the app
 * active or inactive, while an instance drives a login. fbLogin creates a CallbackManager,
 * registers the login callback on the LoginManager singleton and opens the login screen. The host
 * activity must then pass its onActivityResult to the same instance, so the manager can hand the
 * result to the OnThirdLoginCallBack. The share callback interface is declared here and
 * implemented by callers.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talnora.os.callback.OnThirdLoginCallBack;
import com.talnora.core.tools.EfunLogUtil;

import java.util.Arrays;

/**
 * The SDK's side of the Facebook SDK: app events, login and the share callback.
 */
public class EfunFacebookProxy {

    private static final String TAG = "EfunFacebookProxy";

    /** Outcome of FbShareActivity.share. */
    public interface EfunFbShareCallBack {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    /**
     * A new AppEventsLogger is built for every event; no logger is kept between calls.
     */
    public static void trackingEvent(Activity activity, String eventName, Bundle params) {
        EfunLogUtil.logD(TAG, "fb event: " + eventName);
        AppEventsLogger.newLogger(activity).logEvent(eventName, params);
    }

    public static void trackingEvent(Activity activity, String eventName, double valueToSum, Bundle params) {
        EfunLogUtil.logD(TAG, "fb event: " + eventName + " value: " + valueToSum);
        AppEventsLogger.newLogger(activity).logEvent(eventName, valueToSum, params);
    }

    public static void activateApp(Activity activity) {
        // Activation is recorded against the Application, so any of the app's activities can be
        // passed.
        AppEventsLogger.activateApp(activity.getApplication());
    }

    public static void deactivateApp(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    /**
     * Null until the first fbLogin, so onActivityResult forwards nothing before a login has
     * started.
     */
    private CallbackManager callbackManager;

    /** Starts the Facebook login activity; its result comes back through onActivityResult. */
    public void fbLogin(Activity activity, final OnThirdLoginCallBack callBack) {
        // A fresh manager per login attempt replaces the one kept from the previous attempt.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user id and access token both come from the same AccessToken of the result.
                callBack.onSuccess(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure with a fixed message, so the caller cannot
                // tell it apart from an error by method alone.
                callBack.onFailure("facebook login canceled");
            }

            @Override
            public void onError(FacebookException error) {
                EfunLogUtil.logE(TAG, error);
                callBack.onFailure(error.getMessage());
            }
        });
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // The manager picks out the Facebook login result and fires the callback registered in
            // fbLogin.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
