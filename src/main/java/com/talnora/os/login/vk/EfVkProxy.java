/*
 * Keeps the pending callback between vkLogin and the result the activity forwards, and lets VKSdk
 * read that result.
 */
package com.talnora.os.login.vk;

import android.app.Activity;
import android.content.Intent;

import com.talnora.os.callback.OnThirdLoginCallBack;
import com.vk.sdk.VKSdk;

/**
 * VK login through the VK SDK; the login activity forwards its result.
 */
public class EfVkProxy {

    private OnThirdLoginCallBack callBack;

    public void vkLogin(Activity activity, OnThirdLoginCallBack callBack) {
        this.callBack = callBack;
        VKSdk.login(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callBack == null) {
            return;
        }
        // Copied into a local, so the VK callback answers this login even after the field has
        // changed.
        final OnThirdLoginCallBack c = callBack;
        boolean handled = VKSdk.onActivityResult(requestCode, resultCode, data, new VKSdk.VKCallback() {
            @Override
            public void onResult(String userId, String accessToken) {
                c.onSuccess(userId, accessToken);
            }

            @Override
            public void onError(String message) {
                c.onFailure(message);
            }
        });
        // Cleared only when VKSdk handled the result, so results meant for other screens leave the
        // callback waiting.
        if (handled) {
            callBack = null;
        }
    }
}
