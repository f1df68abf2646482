/*
 * Builds one request from the game code, the requested switch names and the SDK language. It runs
 * the request through an EfunCommand on EfunCommandAsyncTask and hands the response back wrapped
 * in SwitchParameters.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the switch server for the named switches; the callback runs on the main thread.
 */
public class EfunSwitchHelper {

    public static void switchInitByTypeNames(Context context, String typeNames, final OnEfunSwitchCallBack callBack) {
        // Final so that the anonymous command below can post this same map from its execute().
        final Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("typeNames", typeNames);
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() {
                post(params);
            }
        };
        // Both the preferred and the spare address come from string resources and are given to the
        // command.
        command.setPreferredUrl(EfunResourceUtil.findStringByName(context, "efunSwitchPreferredUrl"));
        command.setSpareUrl(EfunResourceUtil.findStringByName(context, "efunSwitchSpareUrl"));
        command.setCommandMsg("switch " + typeNames);
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                // The response is wrapped even when it is null or unreadable, which gives an empty
                // code; callBack is invoked without a null check, so callers must pass one.
                callBack.switchCallBack(new SwitchParameters(cmd.getResponse()));
            }
        });
        new EfunCommandAsyncTask(context, command).asyncExcute();
    }
}
