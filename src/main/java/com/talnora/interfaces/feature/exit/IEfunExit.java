/*
 * Exit feature contract: init, then efunExit to ask the player about leaving.
 */
package com.talnora.interfaces.feature.exit;

import android.app.Activity;

import com.talnora.gameexit.callback.EfunGameExitListener;

public interface IEfunExit {
    void init(Activity act);

    void efunExit(Activity act, EfunGameExitListener listener);
}
