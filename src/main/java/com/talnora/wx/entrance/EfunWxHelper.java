/*
 * Holds one login-code listener in a static field shared by every caller. A later set replaces the
 * earlier listener, and get returns null until some listener has been set.
 */
package com.talnora.wx.entrance;

import com.talnora.wx.callback.IOnCodeCallBack;

/**
 * Keeps the callback the game sets for the WeChat login code; WXEntryActivity reads it.
 */
public class EfunWxHelper {

    private static IOnCodeCallBack sOnCodeCallBack;

    public static void setOnCodeCallBack(IOnCodeCallBack onCodeCallBack) {
        sOnCodeCallBack = onCodeCallBack;
    }

    public static IOnCodeCallBack getOnCodeCallBack() {
        return sOnCodeCallBack;
    }
}
