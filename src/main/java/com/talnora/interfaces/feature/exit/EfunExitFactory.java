/*
 * Supplies the exit handler. The activity is ignored, and every call returns a new default exit.
 */
package com.talnora.interfaces.feature.exit;

import android.app.Activity;

import com.talnora.interfaces.feature.exit.impl.EfunExitDefault;

public class EfunExitFactory {

    private static final EfunExitFactory INSTANCE = new EfunExitFactory();

    public static EfunExitFactory getInstance() {
        return INSTANCE;
    }

    public IEfunExit create(Activity act) {
        return new EfunExitDefault();
    }
}
