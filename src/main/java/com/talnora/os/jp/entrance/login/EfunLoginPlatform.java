/*
 * Starts the customer-service page. The platform context is initialised with args, then each entry
 * is copied as a string extra into the Bundle that FragmentContainerActivity hands to CSContainFr.
 */
package com.talnora.os.jp.entrance.login;

import android.app.Activity;
import android.os.Bundle;

import epd.config.PlatformContext;
import epd.module.CS.CSContainFr;
import epd.module.FragmentContainerActivity;

import java.util.Map;

/**
 * Opens the platform pages of the JP market.
 */
public class EfunLoginPlatform {

    /** Opens the customer-service page for the role in args. */
    public static void openCsFragment(Activity activity, Map<String, String> args) {
        PlatformContext.getInstance().init(activity, args);
        Bundle bundle = new Bundle();
        // A null args gives an empty bundle.
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        FragmentContainerActivity.start(activity, CSContainFr.class, bundle);
    }
}
