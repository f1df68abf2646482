/*
 * Stores and reads one login response under a single key of the Efun.db database.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

/**
 * Keeps the last successful login response (where EfunResConfiguration.clearLoginMsg clears it).
 */
public class EfunLoginHelper {

    private static final String DB_NAME = "Efun.db";
    private static final String LOGIN_MSG = "LOGIN_MSG";

    public static void saveLoginReponse(Context context, String response) {
        // This uses the same database and key as the fetch below, so each save replaces the
        // previous response.
        EfunDatabase.saveSimpleInfo(context, DB_NAME, LOGIN_MSG, response);
    }

    public static String fetchLoginReponse(Context context) {
        return EfunDatabase.getSimpleString(context, DB_NAME, LOGIN_MSG);
    }
}
