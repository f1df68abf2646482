/*
 * Receives WeChat SDK callbacks for login and share requests and passes them on to the app's
 * listeners. onCreate and onNewIntent hand the incoming intent to an IWXAPI built from the
 * efunWechatAppid string resource, which calls onReq or onResp. onResp turns the error code into a
 * success flag, sends the login code or share outcome to the matching listener, and finishes the
 * activity.
 */
package com.talnora.xyj.sm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.entrance.EfunWxHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private IWXAPI api;

    private static final String TAG = "efun WX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //调用微信SDK
        String appid = EfunResourceUtil.findStringByName(this, "efunWechatAppid");
        api = WXAPIFactory.createWXAPI(this, appid);

        try {
            // The return value is only logged; an exception while handling the intent is caught so
            // it does not crash the activity.
            boolean isValid = api.handleIntent(getIntent(), this);
            Log.d(TAG, "isValid:" + isValid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the latest callback; api is already set
        // because onCreate runs first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "BaseReq.getType = " + req.getType());

        // No request type is handled; requests are only logged.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseresp) {

        String result = "";
        Log.d(TAG, "baseresp.getType = " + baseresp.getType());
        boolean isSucceed = false;//默认为失败
        // Only ERR_OK sets the success flag; the other listed codes just pick a log label, and an
        // unlisted code leaves the label empty and the flag false.
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                isSucceed = true;
                break;
            default:
                break;
        }

        switch (baseresp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                Log.d(TAG, "微信登录:" + result);
                if (isSucceed) {
                    // The cast holds because the type is COMMAND_SENDAUTH; the code is passed on
                    // only on success and only if a code callback is registered.
                    String code = ((SendAuth.Resp) baseresp).code;
                    Log.d(TAG, "code:" + code);

                    IOnCodeCallBack onCodeCallBack = EfunWxHelper.getOnCodeCallBack();
                    if (onCodeCallBack != null) {
                        onCodeCallBack.onCode(code);
                    }
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                Log.d(TAG, "微信分享:" + result);
                // Any result but ERR_OK, including a user cancel, is reported as a share failure.
                if (isSucceed) {
                    if (EfunShareListenerManager.getInstance().getEfunWechatShareListener() != null) {
                        EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnSuccess();
                    }
                } else {
                    if (EfunShareListenerManager.getInstance().getEfunWechatShareListener() != null) {
                        EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnFailure();
                    }
                }
                break;
            default:
                break;
        }

        // Finishes after every response type, so this screen only stays up while a response is
        // handled.
        finish();
    }

}
