/*
 * Default exit flow. It shows a dialog whose text comes from string resources looked up by name.
 * Confirm calls the game's listener, and cancel only closes the dialog. Init comes from the
 * product base as a no-op.
 */
package com.talnora.interfaces.feature.exit.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.exit.IEfunExit;

/**
 * Asks the player whether to leave the game: confirm calls the listener, cancel closes the dialog.
 */
public class EfunExitDefault extends EfunBaseProduct implements IEfunExit {

    @Override
    public void efunExit(Activity act, final EfunGameExitListener listener) {
        new AlertDialog.Builder(act)
                .setMessage(EfunResourceUtil.findStringByName(act, "efun_exit_message"))
                .setPositiveButton(EfunResourceUtil.findStringByName(act, "efun_exit_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null listener is allowed. Confirm then just closes the dialog.
                                if (listener != null) {
                                    listener.onExit();
                                }
                            }
                        })
                .setNegativeButton(EfunResourceUtil.findStringByName(act, "efun_exit_cancel"), null)
                .show();
    }
}
