/*
 * Writes to logcat, using the tag "efun" when no tag is given.
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * The SDK's logcat output.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        // String.valueOf turns a null message into "null", so a null never reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logE(String tag, Throwable throwable) {
        // Passing the throwable prints its stack trace after the message.
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
