/*
 * Base for each push feature: subclasses react to login, logout and language change with their own
 * bean. They share helpers for the token, for a preferences file per feature and for the
 * configured SDK language.
 */
package com.talnora.google.base;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.EfunFirebaseMessagingService;

/**
 * 推送功能模板: 登录、登出、修改语言
 */
public abstract class EfunFirebaseTemplate {

    public abstract void loginIn(Context context, EfunFirebaseBean bean);

    public abstract void loginOut(Context context, EfunFirebaseBean bean);

    public abstract void changeLanguage(Context context, EfunFirebaseBean bean);

    protected boolean hasToken(Context context) {
        // True once onNewToken has saved a non-empty token.
        return !TextUtils.isEmpty(EfunFirebaseMessagingService.getToken_2(context));
    }

    protected void saveLocalCache(Context context, String dbName, String key, String value) {
        EfunDatabase.saveSimpleInfo(context, dbName, key, value);
    }

    /** 未存值时为 TYPE_DEFAULT */
    protected String getLocalCacheByKey(Context context, String dbName, String key) {
        return EfunDatabase.getSimpleString(context, dbName, key);
    }

    protected String getLocalLanguage(Context context) {
        // The language comes from the efunSDKLanguage resource, so it is "" when the game does not
        // set one.
        return EfunResConfiguration.getSDKLanguage(context);
    }
}
