/*
 * Request to change the push language for one user. All three values are fixed at construction and
 * read back through getters.
 */
package com.talnora.google.language;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.google.base.EfunFirebaseBean;

/**
 * 修改推送语言
 */
public class EfunLanguageEntity extends EfunFirebaseBean {
    private final String userId;
    private final String language;
    /**
     * Callback handed over with the request, so the caller can be told how the change went.
     */
    private final EfunCommandCallBack callback;

    public EfunLanguageEntity(String userId, String language, EfunCommandCallBack callback) {
        this.userId = userId;
        this.language = language;
        this.callback = callback;
    }

    public String getUserId() {
        return userId;
    }

    public String getLanguage() {
        return language;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }
}
