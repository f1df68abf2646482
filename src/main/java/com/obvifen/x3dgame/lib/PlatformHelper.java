/*
 * Carries out the engine's platform calls, each given as a JSON string. init must be called first
 * with the engine activity, which is then used for sharing, tracking and the badge. Tracking calls
 * build a Bundle from the input, then on the main thread add the stored vip level and the role,
 * user and server data from EfunDataCenter before sending through one shared EfunTrack.
 * callSetVipLevel stores the level that every later event carries.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.efun.EfunFacebookProxy;
import com.facebook.efun.FbShareActivity;
import com.facebook.share.model.ShareLinkContent;
import com.obvifen.platinfo.api.MyWindowManager;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.track.EfunTrack;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns the engine's platform calls into SDK actions. The input is the engine's JSON string; the
 * badge and the tracking run on the main thread, as they require.
 */
public class PlatformHelper {

    private static final String TAG = "PlatformHelper";

    /**
     * Null until init; getActivity then yields null, and so do calls that need an activity.
     */
    private static Context sContext;
    /**
     * One tracker for every event sent from here.
     */
    private static final EfunTrack sEfunTrack = new EfunTrack();

    /** The context PlatformInterfaceDelegation.Init receives (the engine activity). */
    public static void init(Context context) {
        sContext = context;
    }

    /** A statistic: tracking event named by type, with msg as "msg". */
    public static void sendSDKStatistic(String type, String msg) {
        // The message always travels under the key "msg", and the type becomes the event name.
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        trackEvent(type, bundle);
    }

    public static void callEfunFirstPurchase(String strInput) {
        // Each of these calls sends a fixed event name with the input's fields as strings.
        trackEvent("firstPurchase", toBundle(strInput));
    }

    public static void callEfunVipYellow(String strInput) {
        trackEvent("vipYellow", toBundle(strInput));
    }

    public static void callEfunVipPurple(String strInput) {
        trackEvent("vipPurple", toBundle(strInput));
    }

    public static void callEfunVipSilver(String strInput) {
        trackEvent("vipSilver", toBundle(strInput));
    }

    public static void callEfunJoinAlliance(String strInput) {
        trackEvent("joinAlliance", toBundle(strInput));
    }

    /** {"vipLevel":"3"}: kept with the role data. */
    public static void callSetVipLevel(String strInput) {
        try {
            // A missing vipLevel throws JSONException, which is logged, and the stored level stays
            // as it was.
            EfunDataCenter.getInstance().setVipLevel(new JSONObject(strInput).getString("vipLevel"));
        } catch (JSONException e) {
            EfunLogUtil.logE(TAG, e);
        }
    }

    /** {"link":"https://..."}: shares the link through the Facebook share dialog. */
    public static void callEfunShare(String strInput) {
        try {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(new JSONObject(strInput).getString("link"))).build();
            // Uses the activity given to init; before init, null is passed.
            FbShareActivity.share(getActivity(), content, new EfunFacebookProxy.EfunFbShareCallBack() {
                @Override
                public void onSuccess() {
                    EfunLogUtil.logI(TAG, "share success");
                }

                @Override
                public void onCancel() {
                    EfunLogUtil.logI(TAG, "share cancel");
                }

                @Override
                public void onError(String message) {
                    EfunLogUtil.logE(TAG, "share error: " + message);
                }
            });
        } catch (JSONException e) {
            EfunLogUtil.logE(TAG, e);
        }
    }

    /** {"show":true} shows the fan-page badge, {"show":false} removes it. */
    public static void callEfunFBFloatWindow(final String strInput) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBoolean also accepts the strings "true" and "false"; a missing or other
                    // value is logged and the badge is left as it is.
                    if (new JSONObject(strInput).getBoolean("show")) {
                        MyWindowManager.createfloatWindow(sContext);
                    } else {
                        MyWindowManager.removefloatWindow(sContext);
                    }
                } catch (JSONException e) {
                    EfunLogUtil.logE(TAG, e);
                }
            }
        });
    }

    /**
     * The bundle is changed in place, so the caller must not reuse it.
     */
    private static void trackEvent(final String event, final Bundle bundle) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                EfunDataCenter data = EfunDataCenter.getInstance();
                // Added at run time, so a "vipLevel" sent in the input is overwritten by the
                // stored level when one is set.
                if (!TextUtils.isEmpty(data.getVipLevel())) {
                    bundle.putString("vipLevel", data.getVipLevel());
                }
                // Role, user and server data are read when the runnable runs, not when trackEvent
                // was called.
                EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(event)
                        .setUserId(data.getUserId())
                        .setRoleInfo(data.getRoleId(), data.getRoleName(), data.getRoleLevel())
                        .setServerInfo(data.getServerCode(), data.getServerName())
                        .setBundle(bundle)
                        .build();
                sEfunTrack.trackingEvent(getActivity(), entity);
            }
        });
    }

    /** The JSON object's values as strings; empty for input that is not a JSON object. */
    private static Bundle toBundle(String strInput) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(strInput);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives text for any value, e.g. {"amount":5} gives "5" and a nested
                // object gives its JSON text.
                bundle.putString(key, json.optString(key));
            }
        } catch (JSONException e) {
            EfunLogUtil.logE(TAG, e);
        }
        return bundle;
    }

    private static Activity getActivity() {
        // Any context that is not an Activity gives null.
        return sContext instanceof Activity ? (Activity) sContext : null;
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, so calls made there take effect in order before
        // returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread the work is posted and runs later; the caller does not wait.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
