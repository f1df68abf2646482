/*
 * Shows a one-button alert built from string resources and reports its closing through the
 * callback, whichever way it closes.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;

/**
 * The KR notice of the permissions the game asks for; closing it in any way calls onFinish.
 */
public class PermissionDialog {

    public static void popupPermissionDialog(Activity activity, final EfunPermissionPopupCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(EfunResourceUtil.findStringByName(activity, "efun_permission_notice_title"))
                .setMessage(EfunResourceUtil.findStringByName(activity, "efun_permission_notice_message"))
                .setPositiveButton(EfunResourceUtil.findStringByName(activity, "efun_permission_notice_confirm"), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A null callback is allowed; the notice then just closes.
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                })
                .show();
    }
}
