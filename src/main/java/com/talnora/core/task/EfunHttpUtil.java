/*
 * Sends form-encoded POST requests over HttpURLConnection: efunExecutingPost turns a map into a
 * request body, and post does the transfer. Every failure is logged and ends in null.
 */
package com.talnora.core.task;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's one HTTP path: a form POST that answers the response body, or null on failure.
 */
public class EfunHttpUtil {

    /**
     * Builds the body from the map in its iteration order, e.g. {"a":"x y","b":null} gives
     * "a=x+y&b=", and a null map sends an empty body. The call blocks, so it must run off the main
     * thread.
     */
    public static String efunExecutingPost(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            return post(url, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
            return null;
        }
    }

    private static String post(String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            EfunLogUtil.logD("efun", "post " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s for connecting and 15 s for each wait on a read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status but 200 counts as a failure, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                EfunLogUtil.logE("efun", "post " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // read answers -1 at the end of the stream, which ends the loop. Chunks are collected
            // as raw bytes and decoded as UTF-8 only once, so a multi-byte character split across
            // two chunks stays whole.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
            return null;
        } finally {
            // disconnect runs on every path, whether the call succeeded, got a bad status or
            // threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
