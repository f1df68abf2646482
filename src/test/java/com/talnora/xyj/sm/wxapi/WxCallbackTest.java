/*
 * Feeds WXEntryActivity and WXPayEntryActivity intents shaped like WeChat's replies, and checks
 * that each finishes and passes the result to the listener registered for it. Login codes go to
 * EfunWxHelper, share results to EfunShareListenerManager and pay results to ListenerManager.
 * These listeners live in static or singleton holders, so they are cleared after each test. The
 * second test checks that the activities still finish with none set.
 */
package com.talnora.xyj.sm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.mmsdk.share.callback.EfunWechatShareListener;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.entrance.EfunWxHelper;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxCallbackTest {

    /**
     * Collects callback events in arrival order; all four activity launches append here.
     */
    private final List<String> got = new ArrayList<>();

    /** The response as WeChat sends it back: resp.toBundle inside WeChat's message envelope. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response type and fields that the activities read back.
        resp.toBundle(bundle);
        // The message content names the app id from the app's own resources, so the reply is
        // addressed to this app.
        String content = "weixin://sendresp?appid="
                + RuntimeEnvironment.getApplication().getString(com.talnora.xyj.sm.R.string.efunWechatAppid);
        int sdkVersion = 0x27000D00;
        String pkg = "com.tencent.mm";
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, pkg));
    }

    private static boolean finishes(Class<? extends Activity> clz, BaseResp resp) {
        // setup drives the activity from create to resume; isFinishing is true once it has called
        // finish while handling the intent.
        return Robolectric.buildActivity(clz, fromWeChat(resp)).setup().get().isFinishing();
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        // In the WeChat SDK, 0 is BaseResp.ErrCode.ERR_OK and -2 is ERR_USER_CANCEL.
        resp.errCode = errCode;
        return resp;
    }

    @After
    public void clear() {
        // Clearing all three holders keeps one test's listeners from catching another test's
        // responses.
        EfunWxHelper.setOnCodeCallBack(null);
        EfunShareListenerManager.getInstance().setEfunWechatShareListener(null);
        ListenerManager.getInstance().setEfunWxPayCallback(null);
    }

    @Test
    public void responsesReachCallbacks() {
        EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
            public void onCode(String code) { got.add("code:" + code); }
        });
        EfunShareListenerManager.getInstance().setEfunWechatShareListener(new EfunWechatShareListener() {
            public void shareOnSuccess() { got.add("share ok"); }
            public void shareOnFailure() { got.add("share failed"); }
        });
        ListenerManager.getInstance().setEfunWxPayCallback(new EfunWxPayCallback() {
            public void onSuccess(String msg) { got.add("pay ok"); }
            public void onFail(String msg) { got.add("pay failed"); }
        });
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "c0de";
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // A cancelled share is expected to reach shareOnFailure.
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        assertTrue(finishes(WXEntryActivity.class, auth));
        assertTrue(finishes(WXEntryActivity.class, share));
        assertTrue(finishes(WXPayEntryActivity.class, pay(0)));
        assertTrue(finishes(WXPayEntryActivity.class, pay(-2)));
        // The order matches the launches, so each activity calls its listener before setup
        // returns, with no looper idling.
        assertEquals("[code:c0de, share failed, pay ok, pay failed]", got.toString());
    }

    @Test
    public void withoutCallbacksJustFinishes() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "c0de";
        // With no listeners set, the activities must still finish without throwing.
        assertTrue(finishes(WXEntryActivity.class, auth));
        assertTrue(finishes(WXPayEntryActivity.class, pay(0)));
    }
}
