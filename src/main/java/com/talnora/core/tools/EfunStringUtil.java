/*
 * Small string helpers for emptiness, URL endings and MD5 hex.
 */
package com.talnora.core.tools;

import java.security.MessageDigest;

public class EfunStringUtil {

    /**
     * Whitespace counts as empty, e.g. "  " gives false and " a" gives true.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** Ends the URL with "/". */
    public static String checkUrl(String url) {
        if (url == null || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    /**
     * Gives the 32-character hex MD5 of the UTF-8 bytes, lower-case unless upperCase is set. A
     * null str throws inside the try and gives "".
     */
    public static String toMd5(String str, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return upperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
            return "";
        }
    }
}
