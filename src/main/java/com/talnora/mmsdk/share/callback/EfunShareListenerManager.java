/*
 * A single shared holder for one WeChat share listener. Setting a new listener replaces the old
 * one, and the getter returns null until one is set.
 */
package com.talnora.mmsdk.share.callback;

/**
 * Keeps the share listener the game sets; WXEntryActivity reads it.
 */
public class EfunShareListenerManager {

    private static final EfunShareListenerManager sInstance = new EfunShareListenerManager();
    private EfunWechatShareListener mEfunWechatShareListener;

    public static EfunShareListenerManager getInstance() {
        return sInstance;
    }

    public EfunWechatShareListener getEfunWechatShareListener() {
        return mEfunWechatShareListener;
    }

    public void setEfunWechatShareListener(EfunWechatShareListener listener) {
        mEfunWechatShareListener = listener;
    }
}
