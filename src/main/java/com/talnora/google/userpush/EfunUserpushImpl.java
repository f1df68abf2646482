/*
 * Ties a logged-in user to this device's Firebase token on the server through the template's
 * hooks. loginIn caches the user id and reports a DEVICE_JION action. loginOut reads that cached
 * id back and reports DEVICE_REMOVE. changeLanguage does nothing. Both reports need a non-empty
 * token. getUserMessage packages the user id, token, short time-zone name and language into an
 * EfunUserpushEntity.
 */
package com.talnora.google.userpush;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.google.EfunFirebaseMessagingService;
import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

import java.util.TimeZone;

public class EfunUserpushImpl extends EfunFirebaseTemplate {
    private final String DB_NAME = "Efun_firebase_user";
    private final String EFUN_USERID = "Efun_firebase_userId";

    /**
     * 用户登录 EfunFirebaseBean 为 EfunUserpushEntity
     */
    @Override
    public void loginIn(Context context, EfunFirebaseBean bean) {
        // Any other bean type throws instead of being ignored, so callers must pass an
        // EfunUserpushEntity.
        if (!(bean instanceof EfunUserpushEntity)) {
            throw new EfunReferenceObjectException(EfunUserpushEntity.class, bean);
        }
        EfunUserpushEntity data = (EfunUserpushEntity) bean;
        String userId = data.getUserId();
        // An empty user id ends the call before the token is even read.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String currentToken = EfunFirebaseMessagingService.getToken_2(context);
        // Without a token the user id is not cached either, so this login leaves no record for
        // loginOut to find.
        if (!TextUtils.isEmpty(currentToken)) {
            //存储用户登录
            saveLocalCache(context, DB_NAME, EFUN_USERID, userId);
            //Http请求
            FirebaseHttpEntity httpEntity = new FirebaseHttpEntity.Builder(context, userId)
                    .setOperationType(EfunHttpOperationEnum.DEVICE_JION)
                    .setToken(currentToken)
                    .setTimestamp(data.getTimestamp())
                    .setLanguage(getLocalLanguage(context))
                    .build();
            // Only the join request carries the bean's timestamp; the remove request in loginOut
            // has none.
            EfunFirebaseHttp.reportDeviceAction(context, true, httpEntity);
        }
    }

    /**
     * 用户登出
     */
    @Override
    public void loginOut(Context context, EfunFirebaseBean bean) {
        // The user id comes only from the value loginIn cached, not from the bean; null and the
        // TYPE_DEFAULT value both count as not logged in.
        String localUserId = getLocalCacheByKey(context, DB_NAME, EFUN_USERID);
        //未登录的情况下 不请求
        if (localUserId == null || EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(localUserId)) {
            return;
        }

        String currentToken = EfunFirebaseMessagingService.getToken_2(context);
        if (TextUtils.isEmpty(currentToken)) {
            return;
        }
        //Http请求
        FirebaseHttpEntity httpEntity = new FirebaseHttpEntity.Builder(context, localUserId)
                .setOperationType(EfunHttpOperationEnum.DEVICE_REMOVE)
                .setToken(currentToken)
                .setLanguage(getLocalLanguage(context))
                .build();
        EfunFirebaseHttp.reportDeviceAction(context, false, httpEntity);
    }

    @Override
    public void changeLanguage(Context context, EfunFirebaseBean bean) {

    }

    public EfunUserpushEntity getUserMessage(Context context, String userId) {
        String currentToken = EfunFirebaseMessagingService.getToken_2(context);
        // Returns null only when the token equals the TYPE_DEFAULT value.
        if (EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(currentToken)) {
            return null;
        }
        TimeZone timeZone = TimeZone.getDefault();
        // Passing false asks for the standard-time abbreviation even during daylight saving, so a
        // Los Angeles device reports "PST" in summer rather than "PDT".
        String time = timeZone.getDisplayName(false, TimeZone.SHORT);
        return new EfunUserpushEntity.Builder()
                .setUserId(userId)
                .setToken(currentToken)
                .setGmtTime(time)
                .setLanguage(getLocalLanguage(context))
                .build();
    }

}
