/*
 * Keeps the newest push token in its own preferences file and routes each incoming message to
 * EfunMessageParse. Whether the message carries a notification part decides where the title and
 * body come from.
 */
package com.talnora.google;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.message.EfunMessageParse;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收 Firebase 的 token 与推送消息
 */
public class EfunFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * A file of its own, read through getToken_2 and by EfunFirebaseTemplate.hasToken.
     */
    private static final String DB_NAME = "Efun_firebase_token";
    private static final String KEY_TOKEN = "token";

    /** 当前 token, 没有时为 TYPE_DEFAULT */
    public static String getToken_2(Context context) {
        return EfunDatabase.getSimpleString(context, DB_NAME, KEY_TOKEN);
    }

    @Override
    public void onNewToken(String token) {
        EfunLogUtil.logI("firebase token: " + token);
        // The token is saved before the flush manager runs, so getToken_2 answers the new token
        // from then on.
        EfunDatabase.saveSimpleInfo(this, DB_NAME, KEY_TOKEN, token);
        EfunFirebaseFlushManager.getInstance().firebaseReflush(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        EfunMessageParse parse = new EfunMessageParse();
        Map<String, Object> map = parse.readRemoteMessage(remoteMessage);
        // A missing data entry gives null, which skips the data-only path below; a value that is
        // not a HashMap throws ClassCastException here.
        HashMap<String, String> data = (HashMap<String, String>) map.get(EfunMessageParse.KEY_DATA);
        // 只有data的消息(后台时)由data中的title、body显示
        if (remoteMessage.getNotification() == null && data != null) {
            parse.consumerData(this, false, data.get(EfunMessageParse.KEY_TITLE), data.get(EfunMessageParse.KEY_BODY), data);
            return;
        }
        // Reached when a notification part is present, or when there is none and no data either;
        // title and body then come from the parsed map.
        parse.consumerData(this, true, (String) map.get(EfunMessageParse.KEY_TITLE),
                (String) map.get(EfunMessageParse.KEY_BODY), data);
    }
}
