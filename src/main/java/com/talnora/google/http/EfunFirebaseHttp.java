/*
 * Sends push-server reports as background commands built from a FirebaseHttpEntity.
 */
package com.talnora.google.http;

import android.content.Context;

import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.Map;

/**
 * 推送服务端请求, 地址为设置 efunFirebasePushUrl
 */
public class EfunFirebaseHttp {

    /** 设备加入(登录)或移除(登出) */
    public static void reportDeviceAction(Context context, boolean isJoin, FirebaseHttpEntity entity) {
        // What the server is told comes from the entity's operation type.
        request(context, entity);
    }

    public static void lanuageChanged(Context context, FirebaseHttpEntity entity) {
        request(context, entity);
    }

    private static void request(Context context, FirebaseHttpEntity entity) {
        // Params are taken now, on the calling thread, so changes made to the entity after this
        // call do not reach the request.
        final Map<String, String> params = entity.toParams();
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() {
                post(params);
            }
        };
        // Only a preferred URL is set, so when the resource is missing the command posts nothing
        // and its response is null.
        command.setPreferredUrl(EfunResourceUtil.findStringByName(context, "efunFirebasePushUrl"));
        command.setCommandMsg(entity.getOperationType().getOperation());
        command.setCallback(entity.getCallback());
        new EfunCommandAsyncTask(context, command).asyncExcute();
    }
}
