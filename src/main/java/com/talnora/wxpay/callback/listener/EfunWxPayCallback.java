/*
 * A two-way payment outcome, where each branch hands the game a message string.
 */
package com.talnora.wxpay.callback.listener;

/**
 * Result of a WeChat payment.
 */
public interface EfunWxPayCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
