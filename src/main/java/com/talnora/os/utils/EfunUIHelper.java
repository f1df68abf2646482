/*
 * Reads the display metrics fresh on every call, so sizes and orientation follow rotation, and
 * wraps view id generation for layouts built in code.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size of the current display, and view ids for views built in code.
 */
public class EfunUIHelper {

    private final Context context;

    private EfunUIHelper(Context context) {
        this.context = context;
    }

    public static EfunUIHelper getInstance(Context context) {
        // Returns a new helper on each call; nothing is cached between instances.
        return new EfunUIHelper(context);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getPxWidth() {
        return metrics().widthPixels;
    }

    public int getPxHeight() {
        return metrics().heightPixels;
    }

    public boolean isPortrait() {
        // The test is strictly greater, so a square display counts as landscape.
        return getPxHeight() > getPxWidth();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
