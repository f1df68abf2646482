/*
 * Handles two kinds of broadcast. After a device boot it restores the scheduled local pushes and
 * stops there. For a push alarm it shows the notification with the intent's title and body, then
 * uses the intent's key and looper flag to pick what happens to the push next.
 */
package com.talnora.google.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.message.EfunMessageParse;

/**
 * 本地推送到时显示通知并安排下一次循环; 开机后恢复本地推送
 */
public class EfunLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new impl is built for each broadcast, so no state carries over from one broadcast to
        // the next.
        EfunLocalPushImpl impl = new EfunLocalPushImpl();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            EfunLogUtil.logD("设备重启, 恢复本地推送");
            impl.deviceRestar(context);
            return;
        }
        String key = intent.getStringExtra(EfunLocalPushImpl.INTENT_KEY);
        // The notification is shown before the key check, so an intent without a key still posts
        // its title and body.
        new EfunMessageParse().consumerData(context, true, intent.getStringExtra(EfunLocalPushImpl.INTENT_TITLE),
                intent.getStringExtra(EfunLocalPushImpl.INTENT_BODY), null);
        if (key == null) {
            return;
        }
        // A missing looper extra counts as false, so the push is treated as one-shot and dropped.
        if (intent.getBooleanExtra(EfunLocalPushImpl.INTENT_ISLOOPER, false)) {
            impl.looperNext(context, key);
        } else {
            // 已触发, 不再恢复
            impl.destoryNoticeByKey(context, key, false);
        }
    }
}
