/*
 * Turns a string map into compact JSON object text.
 */
package com.talnora.core.tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EfunJSONUtil {

    /**
     * A null map gives "{}"; null-valued entries are dropped, because JSONObject.put removes a key
     * when its value is null.
     */
    public static String map2jsonString(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json.toString();
    }
}
