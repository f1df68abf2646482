/*
 * Turns the bean's game, server, role, user and login values into one query string in a fixed key
 * order, passing each value through encode.
 */
package com.talnora.appcomment.utils;

import com.talnora.appcomment.bean.AppCommentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the comment page's URL query.
 */
public class BuildRequestUtils {

    public static String buildParam(AppCommentBean bean) {
        return "gameCode=" + encode(bean.getGameCode())
                + "&serverCode=" + encode(bean.getServerCode())
                + "&roleId=" + encode(bean.getRoleId())
                + "&userId=" + encode(bean.getUserId())
                + "&sign=" + encode(bean.getLoginSign())
                + "&timestamp=" + encode(bean.getLoginTimestamp());
    }

    /**
     * A null value gives an empty parameter such as "roleId="; other values are UTF-8 form
     * encoded, e.g. "a b&c" becomes "a+b%26c".
     */
    private static String encode(String value) {
        try {
            return null == value ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
