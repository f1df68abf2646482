/*
 * Looks up layout and view ids by resource name through EfunResourceUtil.
 */
package com.obvifen.platinfo.api;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Resource ids by name in the app's package; 0 when there is none.
 */
public class ResUtil {

    /**
     * The name is the layout's resource name, without a type prefix.
     */
    public static int getLayoutId(Context context, String name) {
        return EfunResourceUtil.findLayoutIdByName(context, name);
    }

    public static int getId(Context context, String name) {
        return EfunResourceUtil.findViewIdByName(context, name);
    }
}
