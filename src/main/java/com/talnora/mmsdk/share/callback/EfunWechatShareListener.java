/*
 * Callback for the outcome of a WeChat share.
 */
package com.talnora.mmsdk.share.callback;

/**
 * Result of a WeChat share.
 */
public interface EfunWechatShareListener {
    void shareOnSuccess();

    void shareOnFailure();
}
