/*
 * A single-method listener; implementers get the login code as a plain string.
 */
package com.talnora.wx.callback;

/**
 * Receives the code of a WeChat login (SendAuth) that succeeded.
 */
public interface IOnCodeCallBack {
    void onCode(String code);
}
