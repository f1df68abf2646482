/*
 * Chains a logging step in front of the uncaught-exception handler already in place, installed by
 * the constructor.
 */
package com.lannedex.testapp.util;

/**
 * Becomes the default uncaught-exception handler when constructed: an uncaught exception is logged
 * to the test service, then handed to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // Read before replacing it; constructing a second instance would chain onto the first.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e("crash", "uncaught exception in thread " + t.getName(), e);
        // Without a previous handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
