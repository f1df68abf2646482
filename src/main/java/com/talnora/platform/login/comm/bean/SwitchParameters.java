/*
 * Wraps the server's raw text and parses it again on each read, so bad or missing text yields
 * empty strings instead of exceptions.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The switch server's answer: its code, the raw response, and each switch under "data" by key.
 */
public class SwitchParameters {

    private String code;
    private String response;

    public SwitchParameters(String response) {
        this.response = response;
        try {
            code = new JSONObject(response).optString("code", "");
        } catch (Exception e) {
            code = "";
        }
    }

    public String getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    /** The switch named key as a string, or "" when the answer has none. */
    public String getSwitchByKey(String key) {
        try {
            // A nested switch object comes back as its JSON text, which SwitchAppCommentBean can
            // then parse.
            return new JSONObject(response).getJSONObject("data").optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
