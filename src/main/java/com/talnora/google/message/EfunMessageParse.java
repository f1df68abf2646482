/*
 * Turns a Firebase RemoteMessage into a plain map, then routes a message's title, body and data to
 * notification or display handling. readRemoteMessage puts the notification title and body under
 * KEY_TITLE and KEY_BODY, and a HashMap copy of the data payload under KEY_DATA, each only when
 * present. consumerData takes the same values as separate arguments. It checks the data with
 * EfunDataParse and picks the EfunDataParse call from the isNotification flag and the data's
 * remind type.
 */
package com.talnora.google.message;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据消息
 */
public class EfunMessageParse {
    private static final String TAG = "efunGoogle";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    public static final String KEY_DATA = "data";

    /**
     * 解析获得的message
     *
     * @param remoteMessage 服务端生成的消息对象
     * @return 消费端解析过后的消息
     */
    public Map<String, Object> readRemoteMessage(RemoteMessage remoteMessage) {
        // The result holds only keys whose values were present: a data-only message yields just
        // KEY_DATA, and a notification with an empty title has no KEY_TITLE.
        Map<String, Object> dataMap = new HashMap<>();
        // 捕捉推送的数据
        //title body data
        //notification 只有Notification的时候才有值  title body
        String body = remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getBody();
        if (!TextUtils.isEmpty(body)) {
            dataMap.put(KEY_BODY, body);
        }
        String title = remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getTitle();
        if (!TextUtils.isEmpty(title)) {
            dataMap.put(KEY_TITLE, title);
        }
        //data 只有data的时候才有值
        HashMap<String, String> messageValue = null;
        Map<String, String> messageMap = remoteMessage.getData();
        // An empty payload leaves KEY_DATA out and leaves messageValue null, which is what gets
        // logged below.
        if (messageMap != null && messageMap.size() > 0) {
            // 只有有data的永远都是HashMap类型
            messageValue = new HashMap<>();
            // The copy is a HashMap, the type consumerData's dataMsgMap parameter takes, so the
            // map stored under KEY_DATA can be passed on after a cast.
            Set<String> keys = messageMap.keySet();
            for (String keyName : keys) {
                String value = messageMap.get(keyName);
                messageValue.put(keyName, value);
            }
            EfunLogUtil.logI("remoteMessage.getData()中的内容为 : " + messageMap.toString());
            dataMap.put(KEY_DATA, messageValue);
        } else {
            EfunLogUtil.logI("remoteMessage.getData()为空");
        }
        // Title and body are logged even when null or empty.
        EfunLogUtil.logI("Notification Message title: " + title);
        EfunLogUtil.logI("Notification Message Body: " + body);
        EfunLogUtil.logI("Notification Message data: " + messageValue);
        return dataMap;
    }

    /**
     * 消费端处理消息
     *
     * @param context        上下文
     * @param isNotification 是否显示通知
     * @param title          标题
     * @param body           内容
     * @param dataMsgMap     数据体
     */
    public void consumerData(Context context, boolean isNotification, String title, String body, HashMap<String, String> dataMsgMap) {
        // A message with an empty body is dropped whatever its data or flag, so a data-only
        // message reaches the data handling only if a body is also passed.
        if (TextUtils.isEmpty(body)) {
            EfunLogUtil.logD("消息体body为空");
            return;
        }
        EfunDataParse dataParse = new EfunDataParse();
        // 判断data数据的格式是否完整
        boolean isDataValid = dataParse.validData(dataMsgMap);
        // With isNotification false and data that fails validation, nothing is shown or sent.
        if (isNotification) {
            //显示
            if (isDataValid) {
                //完整
                String currentMsgType = dataParse.getRemindType(dataMsgMap);
                // Putting the constant first means a null remind type matches no branch instead of
                // throwing.
                if ("none".equals(currentMsgType)) {
                    // 只更改内容,没有点击数据
                    dataParse.sendNoneNotice(context, title, body, dataMsgMap);
                } else if ("dialog".equals(currentMsgType)) {
                    //暂时不写
                } else if ("notice".equals(currentMsgType)) {
                }
            } else {
                //不完整
                dataParse.sendRemindNotice(context, title, body, dataMsgMap);
            }
        } else {
            //不显示
            if (isDataValid) {
                //data数据完整
                dataParse.showMessageByType(context, dataMsgMap);
            }
        }
    }
}
