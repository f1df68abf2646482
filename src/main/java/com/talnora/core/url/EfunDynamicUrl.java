/*
 * Reads URLs saved in "Efun.db" under a name built from each key.
 */
package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

/**
 * Dynamic URLs stored by key; empty when none is stored.
 */
public class EfunDynamicUrl {

    public static String getDynamicUrl(Context context, String key) {
        // The stored key is "dynamic_url_" plus key, e.g. "login" reads "dynamic_url_login".
        return EfunDatabase.getSimpleString(context, "Efun.db", "dynamic_url_" + key);
    }
}
