package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.efun.FbShareActivity;
import com.facebook.internal.FacebookInitProvider;
import com.obvifen.platinfo.api.FloatWindowView;
import com.obvifen.platinfo.api.MyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The program's start: the engine activity starts, then the engine calls platform functions by key.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {

    private static String call(String key, String input) {
        String answer = PlatformInterfaceManager.Instance().CallPlatformFunc(key, input, "");
        System.out.println("engine -> " + key + "(" + input + ") answered " + answer);
        return answer;
    }

    @Test
    public void startAndCallByKey() {
        // Android creates the manifest's providers at process start (the Facebook SDK's init); Robolectric does not
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        X3dGameActivity activity = Robolectric.buildActivity(X3dGameActivity.class).setup().get();
        System.out.println("engine activity started: " + activity.getLocalClassName());
        List<String> events = AppsFlyerLib.getInstance().events;

        call("SetExitFlag", "{\"flag\":true}");
        System.out.println("  exit_flag = " + PlatformInterfaceDelegation.exit_flag);
        assertTrue(PlatformInterfaceDelegation.exit_flag);
        call("SetExitFlag", "not json");
        System.out.println("  exit_flag = " + PlatformInterfaceDelegation.exit_flag + " (unchanged)");
        assertTrue(PlatformInterfaceDelegation.exit_flag);

        int before = events.size();
        call("StartUserCenter", "{\"type\":\"userCenter\"}");
        call("StartUserCenter", "{}");
        System.out.println("  tracking events: " + events.subList(before, events.size()));
        assertEquals("userCenter", events.get(before));
        assertEquals(before + 1, events.size());

        call("EfunFBFloatWindow", "{\"show\":true}");
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        View badge = wm.getViews().get(wm.getViews().size() - 1);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) badge.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        System.out.println("  badge " + badge.getClass().getSimpleName() + " at x=" + lp.x + " y=" + lp.y
                + " size " + lp.width + "x" + lp.height);
        assertTrue(badge instanceof FloatWindowView);
        assertEquals((int) (dm.widthPixels / 5 * 4.5), lp.x);
        assertEquals(dm.heightPixels / 7, lp.y);
        badge.findViewById(com.talnora.xyj.sm.R.id.small_window_layout).performClick();
        Intent fanPage = shadowOf(activity).getNextStartedActivity();
        System.out.println("  badge click starts " + fanPage.getAction() + " " + fanPage.getData());
        assertEquals(Intent.ACTION_VIEW, fanPage.getAction());
        call("EfunFBFloatWindow", "{\"show\":false}");
        System.out.println("  badge showing: " + MyWindowManager.isWindowShowing());
        assertFalse(MyWindowManager.isWindowShowing());
        assertFalse(wm.getViews().contains(badge));

        call("EfunShare", "{\"link\":\"https://example.com/game\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        System.out.println("  share starts " + share.getComponent().getShortClassName());
        assertEquals(FbShareActivity.class.getName(), share.getComponent().getClassName());

        call("EfunSetVipLevel", "{\"vipLevel\":\"5\"}");
        assertEquals("success", call("EfunVipYellow", "{}"));
        System.out.println("  tracking channel (AppsFlyer) got " + events.get(events.size() - 1)
                + " " + AppsFlyerLib.getInstance().lastValues);
        assertEquals("vipYellow", events.get(events.size() - 1));
        assertEquals("5", AppsFlyerLib.getInstance().lastValues.get("vipLevel"));
    }
}
