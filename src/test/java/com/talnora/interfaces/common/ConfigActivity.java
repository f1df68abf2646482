/*
 * Test activity whose getResources returns a wrapper. The wrapper looks up each string by its
 * resource entry name in the static VALUES map and falls back to the real string. Tests can
 * therefore change settings such as the market code without resource files. VALUES is shared by
 * all instances, so tests clear it in their setup.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/** An activity whose string settings a test replaces by name (market code, Y/N switches). */
public class ConfigActivity extends Activity {
    public static final Map<String, String> VALUES = new HashMap<>();
    private Resources res;

    @Override
    public Resources getResources() {
        final Resources base = super.getResources();
        // The wrapper is built once per activity and reused. Only getString(int) is overridden;
        // every other lookup goes to the base resources.
        if (res == null) {
            res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    String value = VALUES.get(base.getResourceEntryName(id));
                    return value != null ? value : base.getString(id);
                }
            };
        }
        return res;
    }
}
