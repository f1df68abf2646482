/*
 * An eagerly created singleton that holds one pay callback. Each set overwrites the previous
 * callback, and the getter returns null until the game sets one.
 */
package com.talnora.wxpay.callback;

import com.talnora.wxpay.callback.listener.EfunWxPayCallback;

/**
 * Keeps the pay callback the game sets; WXPayEntryActivity reads it.
 */
public class ListenerManager {

    private static final ListenerManager sInstance = new ListenerManager();
    private EfunWxPayCallback mEfunWxPayCallback;

    public static ListenerManager getInstance() {
        return sInstance;
    }

    /**
     * Can return null, so a reader must check before calling onSuccess or onFail.
     */
    public EfunWxPayCallback getEfunWxPayCallback() {
        return mEfunWxPayCallback;
    }

    public void setEfunWxPayCallback(EfunWxPayCallback callback) {
        mEfunWxPayCallback = callback;
    }
}
