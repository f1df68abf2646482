/*
 * Receives WeChat pay results and forwards them to the registered pay callback. The intent is
 * handed to an IWXAPI built from the efunWechatAppid resource in onCreate and again on each new
 * intent.
 */
package com.talnora.xyj.sm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "efun WX";

    private IWXAPI api;

    /**
     * Compared with the response error code; zero is the only value treated as success.
     */
    private static final int SUCCESS=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onPayFinish, onCreate");
        String appId = EfunResourceUtil.findStringByName(this, "efunWechatAppid");
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses reach the callback, each call with an empty string; other response
        // types are dropped, and the activity finishes in every case.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            EfunWxPayCallback efunWxPayCallback = ListenerManager.getInstance().getEfunWxPayCallback();
            switch (resp.errCode) {
                case SUCCESS:
                    if(efunWxPayCallback != null){
                        efunWxPayCallback.onSuccess("");
                    }
                    break;
                default:
                    if(efunWxPayCallback != null){
                        efunWxPayCallback.onFail("");
                    }
                    break;
            }
        }
        finish();
    }
}
