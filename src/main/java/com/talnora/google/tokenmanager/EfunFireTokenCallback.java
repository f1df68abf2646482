package com.talnora.google.tokenmanager;

import android.content.Context;

/**
 * Firebase token 回调
 */
public interface EfunFireTokenCallback {

    /** 注册时已有 token */
    void tokenResult(Context context, String token);

    /** token 刷新 */
    void flushToken(Context context, String token);
}
