/*
 * Reads and writes single string, boolean and integer values in private SharedPreferences, opening
 * the named file on each call. Every write is committed at once, and every read falls back to a
 * fixed default.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values kept in the SharedPreferences file named by {@code fileName}.
 */
public class EfunDatabase {

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void saveSimpleInfo(Context context, String fileName, String key, String value) {
        // commit writes synchronously, so the value is on disk by the time the call returns.
        sp(context, fileName).edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String fileName, String key, boolean value) {
        sp(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void saveSimpleInteger(Context context, String fileName, String key, int value) {
        sp(context, fileName).edit().putInt(key, value).commit();
    }

    public static String getSimpleString(Context context, String fileName, String key) {
        // A missing key gives "", so a stored empty string and no value read the same. Reading a
        // key that was saved with another type throws ClassCastException.
        return sp(context, fileName).getString(key, "");
    }

    public static boolean getSimpleBoolean(Context context, String fileName, String key) {
        return sp(context, fileName).getBoolean(key, false);
    }

    public static int getSimpleInteger(Context context, String fileName, String key) {
        return sp(context, fileName).getInt(key, 0);
    }
}
