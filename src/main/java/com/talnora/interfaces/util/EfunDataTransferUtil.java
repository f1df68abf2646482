/*
 * Turns a Bundle into a map.
 */
package com.talnora.interfaces.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class EfunDataTransferUtil {

    /** The bundle's entries as a map; empty for a null bundle. */
    public static Map<String, Object> getMapFromBundle(Bundle bundle) {
        // Each call returns a new map, so changes to it leave the bundle as it was. Values are
        // stored as the bundle holds them.
        Map<String, Object> map = new HashMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
