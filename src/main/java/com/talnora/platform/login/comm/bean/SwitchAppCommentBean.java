/*
 * Parses one switch's JSON once, in the constructor, and keeps the raw text alongside the parsed
 * fields.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "appcomment" switch: comment page url, login-count condition ("3,10") and customized
 * values by key ("vip": "3,5").
 */
public class SwitchAppCommentBean {

    private String rawdata;
    private String url;
    private String condition;
    private JSONObject customized;

    public SwitchAppCommentBean(String json) throws JSONException {
        rawdata = json;
        // Text that is not a JSON object throws JSONException out of the constructor; a missing
        // url or condition becomes an empty string.
        JSONObject job = new JSONObject(json);
        url = job.optString("url", "");
        condition = job.optString("condition", "");
        customized = job.optJSONObject("customized");
    }

    public String getRawdata() {
        return rawdata;
    }

    public String getUrl() {
        return url;
    }

    public String getCondition() {
        return condition;
    }

    public String getCustomizedValue(String key, String defaultValue) {
        // When the customized data is absent or is not an object, every lookup returns
        // defaultValue.
        return null == customized ? defaultValue : customized.optString(key, defaultValue);
    }
}
