/*
 * Shows a Facebook share for caller-supplied content inside a plain activity and reports the
 * outcome through one static callback. The static share method stores the content and callback in
 * static fields and then starts the activity, and onCreate reads those fields. onCreate registers
 * one result callback with a CallbackManager and picks a share route by content type. Cancel,
 * error, success, or no usable route all notify the stored callback and finish the activity.
 * onActivityResult forwards results so the dialog's answer reaches that callback.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class FbShareActivity extends Activity {

    private static final String TAG = FbShareActivity.class.getSimpleName();
    private CallbackManager callbackManager;
    /**
     * Static so they carry over from share to the new instance; each call to share overwrites
     * both, so only the latest request is used.
     */
    private static EfunFacebookProxy.EfunFbShareCallBack mCallBack;
    private static ShareContent mShareContent;

    /**
     * Does nothing if any argument is null, so the activity only starts with both static fields
     * set; the intent carries no extras.
     */
    public static void share(Activity activity, ShareContent content, EfunFacebookProxy.EfunFbShareCallBack callBack){
        if(activity != null && content != null && callBack != null){
            mCallBack = callBack;
            mShareContent = content;
            Intent i = new Intent(activity, FbShareActivity.class);
            activity.startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a placeholder screen in code, a white background with a centred blue box holding
        // a bold white letter, shown behind the share UI.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(this);
        textView.setText("  f  ");
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#0084ff"));
        textView.setTextSize(64);
        textView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        frameLayout.addView(textView, lp);
        setContentView(frameLayout);


        // Each handler logs, notifies the stored callback if present and finishes; finishing also
        // keeps the onResume fallback from reporting again, since that check requires
        // !isFinishing().
        final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                EfunLogUtil.logD(TAG, "onCancel");
                if (FbShareActivity.mCallBack  != null){
                    FbShareActivity.mCallBack.onCancel();
                }
                finish();

            }

            @Override
            public void onError(FacebookException error) {
                EfunLogUtil.logD(TAG, "onError");
                if (error != null) {
                    EfunLogUtil.logD(TAG, "onError:" + error.getMessage());
                    error.printStackTrace();
                }

                if (FbShareActivity.mCallBack != null) {
                    FbShareActivity.mCallBack.onError(error.getMessage());
                }
                finish();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                EfunLogUtil.logD(TAG, "onSuccess");
                if (result != null) {
                    String id =  result.getPostId();
                    EfunLogUtil.logD(TAG, "postId:" + id);
                }
                if (FbShareActivity.mCallBack  != null){
                    FbShareActivity.mCallBack.onSuccess();
                }
                finish();
            }
        };


        final ShareDialog shareDialog = new ShareDialog(this);
        // Registering the dialog with this manager links results forwarded in onActivityResult to
        // shareCallback.
        if (callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Photo content can fall back to posting through ShareApi when no dialog can show it, but
        // only with publishing permission; link content has no fallback, and any other content
        // type fails at once.
        if (mShareContent instanceof SharePhotoContent) {

            if(ShareDialog.canShow(SharePhotoContent.class)){
                shareDialog.show(mShareContent);
            }else {

                if (hasPublishPermission()){

                    // Posts without any UI; the outcome still arrives through shareCallback, which
                    // finishes the activity.
                    ShareApi.share(mShareContent, shareCallback);

                }else {
                    if (mCallBack != null) {
                        mCallBack.onError("shareDialog can not show");
                    }
                    finish();
                }
            }

        } else if (mShareContent instanceof ShareLinkContent) {
            if(ShareDialog.canShow(ShareLinkContent.class)){
                shareDialog.show(mShareContent);
            }else {
                EfunLogUtil.logE("shareDialog.show return false!");
                if (mCallBack != null) {
                    mCallBack.onError("shareDialog can not show");
                }
                finish();
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onError("shareDialog can not show");
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EfunLogUtil.logI(TAG, "onPause: fb");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunLogUtil.logI(TAG, "onResume: fb");
        // The first onResume only sets the flag. A later resume, such as returning from the
        // share UI without an answer, reports success and closes the activity; an answer that
        // came back has already reported and finished it.
        if (isfinish && !isFinishing()){
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
            finish();
        }
        isfinish =true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EfunLogUtil.logI(TAG, "onDestroy: fb");
    }
    private boolean isfinish =false;

    /**
     * False when there is no current access token, so permissions are only read from an existing
     * token.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        return accessToken != null
                && accessToken.getPermissions().contains("publish_actions");
    }


}
