/*
 * Always hands out a new JP platform. The activity argument is not used.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;

import com.talnora.interfaces.feature.platform.impl.EfunPlatformJP;

/**
 * The embedded platform of this package: the JP one.
 */
public class EfunPlatformFactroy {

    private static final EfunPlatformFactroy INSTANCE = new EfunPlatformFactroy();

    public static EfunPlatformFactroy getInstance() {
        return INSTANCE;
    }

    public IEfunPlatform create(Activity activity) {
        return new EfunPlatformJP();
    }
}
