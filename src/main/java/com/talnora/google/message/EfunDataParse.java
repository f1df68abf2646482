/*
 * Turns push data maps into system notifications. validData gates a map on a non-empty remindType.
 * showMessageByType then reads title and body and routes to a plain notice or to one whose tap
 * opens the game with the data as extras. All posts go through builder and notify, which share one
 * channel id and one static counter. That counter gives each notification its id, and for tappable
 * ones also the PendingIntent request code.
 */
package com.talnora.google.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * data 数据: remindType(none / dialog / notice), 不显示的消息另带 title、body
 */
public class EfunDataParse {
    static final String KEY_REMIND_TYPE = "remindType";
    static final String CHANNEL_ID = "efun_push";

    /**
     * Starts at the current time in seconds and goes up by one for each notification posted, so
     * notification ids differ within a run.
     */
    private static final AtomicInteger noticeId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * A null map or a missing or empty remindType is rejected. The other methods expect a map that
     * passed this check.
     */
    public boolean validData(HashMap<String, String> dataMsgMap) {
        return dataMsgMap != null && !TextUtils.isEmpty(dataMsgMap.get(KEY_REMIND_TYPE));
    }

    /**
     * Throws on a null map. Run validData first.
     */
    public String getRemindType(HashMap<String, String> dataMsgMap) {
        return dataMsgMap.get(KEY_REMIND_TYPE);
    }

    /** 只显示内容, 点击无数据 */
    public void sendNoneNotice(Context context, String title, String body, HashMap<String, String> dataMsgMap) {
        // The data map is ignored here and no content intent is set, so tapping the notification
        // opens nothing.
        notify(context, builder(context, title, body));
    }

    /** 点击打开游戏, 带上 data 数据 */
    public void sendRemindNotice(Context context, String title, String body, HashMap<String, String> dataMsgMap) {
        NotificationCompat.Builder builder = builder(context, title, body);
        // Null when the package has no launcher activity. The notification is then posted with no
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            if (dataMsgMap != null) {
                // Every data entry goes in as a string extra, so the launched activity can read
                // the push data.
                for (String key : dataMsgMap.keySet()) {
                    launch.putExtra(key, dataMsgMap.get(key));
                }
            }
            // The counter is read without being advanced, and notify then advances it. On a single
            // thread the request code therefore equals the notification id, for example both 1000,
            // after which the counter moves to 1001. Distinct request codes keep
            // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier, still-visible
            // notification.
            int id = noticeId.get();
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notify(context, builder);
    }

    /** 不显示的消息按 remindType 处理 */
    public void showMessageByType(Context context, HashMap<String, String> dataMsgMap) {
        String type = getRemindType(dataMsgMap);
        // Title may be null, but an empty body stops the message below.
        String title = dataMsgMap.get(EfunMessageParse.KEY_TITLE);
        String body = dataMsgMap.get(EfunMessageParse.KEY_BODY);
        if (TextUtils.isEmpty(body)) {
            EfunLogUtil.logD("data 中 body 为空");
            return;
        }
        // Any remindType other than "none" or "notice" posts nothing here.
        if ("none".equals(type)) {
            sendNoneNotice(context, title, body, dataMsgMap);
        } else if ("notice".equals(type)) {
            sendRemindNotice(context, title, body, dataMsgMap);
        }
    }

    private NotificationCompat.Builder builder(Context context, String title, String body) {
        // The app icon is 0 when the manifest sets none. A small icon is required, so a system
        // icon is used in that case.
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
    }

    private void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, a notification is not shown unless its channel exists. Creating a
        // channel that already exists only updates its name, so this runs before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    EfunResourceUtil.findStringByName(context, "efun_push_channel_name"), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(noticeId.getAndIncrement(), builder.build());
    }
}
