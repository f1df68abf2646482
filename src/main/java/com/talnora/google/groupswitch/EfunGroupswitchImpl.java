/*
 * Records the SDK language under "language" in its own preferences file when the language changes;
 * login and logout do nothing.
 */
package com.talnora.google.groupswitch;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.utils.EfunReferenceObjectException;

/**
 * 开关推送的语言, 存于本地缓存
 */
public class EfunGroupswitchImpl extends EfunFirebaseTemplate {
    static final String DB_NAME = "Efun_firebase_groupswitch";
    static final String KEY_LANGUAGE = "language";

    @Override
    public void loginIn(Context context, EfunFirebaseBean bean) {
    }

    @Override
    public void loginOut(Context context, EfunFirebaseBean bean) {
    }

    @Override
    public void changeLanguage(Context context, EfunFirebaseBean bean) {
        // instanceof is false for null, so a null bean throws as well; the exception is raised
        // before anything is saved.
        if (!(bean instanceof EfunGroupswitchEntity)) {
            throw new EfunReferenceObjectException(EfunGroupswitchEntity.class, bean);
        }
        // Saves "" when efunSDKLanguage is not set.
        saveLocalCache(context, DB_NAME, KEY_LANGUAGE, getLocalLanguage(context));
    }
}
