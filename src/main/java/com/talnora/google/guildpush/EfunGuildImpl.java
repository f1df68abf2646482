/*
 * Records the SDK language in a preferences file of its own when the language changes; login and
 * logout do nothing.
 */
package com.talnora.google.guildpush;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;

/**
 * 公会推送的语言, 存于本地缓存
 */
public class EfunGuildImpl extends EfunFirebaseTemplate {
    static final String DB_NAME = "Efun_firebase_guild";
    static final String KEY_LANGUAGE = "language";

    @Override
    public void loginIn(Context context, EfunFirebaseBean bean) {
    }

    @Override
    public void loginOut(Context context, EfunFirebaseBean bean) {
    }

    @Override
    public void changeLanguage(Context context, EfunFirebaseBean bean) {
        // Takes any bean, null included, with no type check, unlike the group-switch feature.
        saveLocalCache(context, DB_NAME, KEY_LANGUAGE, getLocalLanguage(context));
    }
}
