/*
 * Finds resources by name and type through getIdentifier, so code can reach resources that only
 * the host app defines. The name is looked up again on each call.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is none.
 */
public class EfunResourceUtil {

    private static int find(Context context, String name, String type) {
        // getIdentifier searches only the app's own package and answers 0 when no resource of that
        // name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string itself, or null when there is no such string. */
    public static String findStringByName(Context context, String name) {
        int id = find(context, name, "string");
        // The id is checked first, because getString with id 0 would throw.
        return id == 0 ? null : context.getString(id);
    }

    public static int findDrawableIdByName(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int findColorIdByName(Context context, String name) {
        return find(context, name, "color");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return find(context, name, "id");
    }

    public static int findArrayIdByName(Context context, String name) {
        return find(context, name, "array");
    }
}
