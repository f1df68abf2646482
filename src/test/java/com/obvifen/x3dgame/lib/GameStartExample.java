package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.efun.FbShareActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lannedex.testapp.service.TestAppAidlService;
import com.lannedex.testapp.util.ConnectionUtil;
import com.lannedex.testapp.util.ConnectionUtilTest;
import com.obvifen.platinfo.api.FloatWindowView;
import com.obvifen.platinfo.api.MyWindowManager;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.utils.EfunLoginUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: the launcher starts (the test app installed, MockWebServer as the login
 * server), the login screen answers, then the engine calls platform functions by key.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
    /**
     * Captured before the test runs so the crash handler installed by test mode can be undone in
     * tearDown.
     */
    private final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The test's init provider creates the default FirebaseApp; deleting it lets a later test
        // create it again.
        FirebaseApp.getInstance().delete();
        // the test-app link is process-wide: leave the next test unbound
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        for (String name : new String[]{"mConnection", "mContext", "testMode"}) {
            Field f = ConnectionUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            // testMode is an int, so it gets 0 while the reference fields get null; setting null
            // into a primitive field would throw.
            f.set(null, name.equals("testMode") ? (Object) 0 : null);
        }
    }

    private static String call(String key, String input) {
        // The third argument is always an empty string here; the answer is printed so the run
        // reads as a log of engine calls.
        String answer = PlatformInterfaceManager.Instance().CallPlatformFunc(key, input, "");
        System.out.println("engine -> " + key + "(" + input + ") answered " + answer);
        return answer;
    }

    /**
     * Both down and up are dispatched, then the looper is idled so any dialog or finish posted by
     * the key handler takes effect before the caller checks.
     */
    private static void back(X3dGameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and collects the label of every BaseButton; used only to
     * print what the login screen offers.
     */
    private static List<String> buttons(View v, List<String> out) {
        if (v instanceof BaseButton) out.add(((BaseButton) v).getTv().getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private void startLoginServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The device is reported as not bound, and macLogin returns user id 7, which the
                // VIP report later has to contain; any other path gets a 404.
                if (r.getPath().equals("/login/user/checkMacBind")) {
                    return new MockResponse().setBody("{\"code\":\"1000\",\"isBind\":\"0\",\"loginName\":\"\"}");
                } else if (r.getPath().equals("/login/user/macLogin")) {
                    return new MockResponse().setBody("{\"code\":\"1000\",\"message\":\"ok\",\"userid\":\"7\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
    }

    /** The launcher's login screen, a device login answered by the server, handed back to the launcher. */
    private static void logIn(X3dGameActivity activity) throws Exception {
        // The launcher starts the login activity for a result during setup, so it is the next
        // started-for-result activity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EfunLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        EfunLoginActivity login = Robolectric.buildActivity(EfunLoginActivity.class, started.intent).setup().get();
        IndexView index = (IndexView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("login screen started for result: " + buttons(index, new ArrayList<>()));
        index.getBtnMac().performClick();
        // The device login asks for confirmation in an alert dialog, and its positive button goes
        // ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, give the login
        // answer time to arrive and its main-thread callbacks time to run until the login activity
        // finishes.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(login).getResultIntent();
        System.out.println("  device login answered " + result.getStringExtra("data"));
        // Delivers the login activity's result to the launcher as if it had returned from
        // startActivityForResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), result);
    }

    @Test
    public void startAndCallByKey() throws Exception {
        // Android creates the manifest's providers at process start (the SDKs' init); Robolectric does not
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The authority is given explicitly, built from the application's package name.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.talnora.xyj.sm.firebaseinitprovider");
        TestAppAidlService testApp = Robolectric.buildService(TestAppAidlService.class).create().get();
        ConnectionUtilTest.install(testApp);
        startLoginServer();
        // as in a new process
        Adjust.config = null;
        Adjust.resumed = false;
        // Login order beans live in a singleton, so they are cleared to match a fresh process.
        EfunLoginUtils.getInstance().getLoginOrderBeans().clear();
        ActivityController<X3dGameActivity> launcher = Robolectric.buildActivity(X3dGameActivity.class).setup();
        X3dGameActivity activity = launcher.get();
        // Idling runs the bind callback, which is what sends the version message checked below.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher started: " + activity.getLocalClassName());
        System.out.println("  test app bound, test mode " + ConnectionUtil.isTestMode() + ", got " + testApp.data.get(0));
        assertTrue(testApp.data.get(0).contains("1.0.4"));
        System.out.println("  Adjust configured " + (Adjust.config != null) + ", resumed " + Adjust.resumed);
        assertTrue(Adjust.config != null && Adjust.resumed);
        logIn(activity);
        // A live list: event counts taken later are measured against it.
        List<String> events = AppsFlyerLib.getInstance().events;

        // With the flag false, back opens no exit dialog: the latest dialog is still the login
        // confirmation and the launcher keeps running.
        call("SetExitFlag", "{\"flag\":false}");
        AlertDialog loginDialog = ShadowAlertDialog.getLatestAlertDialog();
        back(activity);
        System.out.println("  back key with exit_flag false: new dialog " + (ShadowAlertDialog.getLatestAlertDialog() != loginDialog)
                + ", launcher finishing " + activity.isFinishing());
        assertSame(loginDialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        call("SetExitFlag", "{\"flag\":true}");
        System.out.println("  exit_flag = " + PlatformInterfaceDelegation.exit_flag);
        assertTrue(PlatformInterfaceDelegation.exit_flag);
        // Input that is not JSON leaves exit_flag as it was.
        call("SetExitFlag", "not json");
        System.out.println("  exit_flag = " + PlatformInterfaceDelegation.exit_flag + " (unchanged)");
        assertTrue(PlatformInterfaceDelegation.exit_flag);

        // Only the call whose type is userCenter adds an event; the empty object adds none, so the
        // list grows by exactly one.
        int before = events.size();
        call("StartUserCenter", "{\"type\":\"userCenter\"}");
        call("StartUserCenter", "{}");
        System.out.println("  tracking events: " + events.subList(before, events.size()));
        assertEquals("userCenter", events.get(before));
        assertEquals(before + 1, events.size());

        call("EfunFBFloatWindow", "{\"show\":true}");
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        // The badge is the most recent view added to the window manager.
        View badge = wm.getViews().get(wm.getViews().size() - 1);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) badge.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        System.out.println("  badge " + badge.getClass().getSimpleName() + " at x=" + lp.x + " y=" + lp.y
                + " size " + lp.width + "x" + lp.height);
        assertTrue(badge instanceof FloatWindowView);
        // Width is divided by 5 as an integer before the multiply: with widthPixels 1080, 1080/5 =
        // 216 and 216*4.5 = 972.0, so x is 972; y is heightPixels/7, such as 1920/7 = 274.
        assertEquals((int) (dm.widthPixels / 5 * 4.5), lp.x);
        assertEquals(dm.heightPixels / 7, lp.y);
        // Clicking the badge's layout starts an ACTION_VIEW intent.
        badge.findViewById(com.talnora.xyj.sm.R.id.small_window_layout).performClick();
        Intent fanPage = shadowOf(activity).getNextStartedActivity();
        System.out.println("  badge click starts " + fanPage.getAction() + " " + fanPage.getData());
        assertEquals(Intent.ACTION_VIEW, fanPage.getAction());
        call("EfunFBFloatWindow", "{\"show\":false}");
        System.out.println("  badge showing: " + MyWindowManager.isWindowShowing());
        assertFalse(MyWindowManager.isWindowShowing());
        // Hiding clears the showing state and also removes the view from the window manager.
        assertFalse(wm.getViews().contains(badge));

        call("EfunShare", "{\"link\":\"https://example.com/game\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        System.out.println("  share starts " + share.getComponent().getShortClassName());
        assertEquals(FbShareActivity.class.getName(), share.getComponent().getClassName());

        // The VIP level is set first so the vipYellow event carries vipLevel 5.
        call("EfunSetVipLevel", "{\"vipLevel\":\"5\"}");
        assertEquals("success", call("EfunVipYellow", "{}"));
        System.out.println("  tracking channel (AppsFlyer) got " + events.get(events.size() - 1)
                + " " + AppsFlyerLib.getInstance().lastValues);
        assertEquals("vipYellow", events.get(events.size() - 1));
        assertEquals("5", AppsFlyerLib.getInstance().lastValues.get("vipLevel"));
        // The test app's last report holds remarkJson, which must name the event and the user id 7
        // returned by the mock login server.
        String report = new JSONObject(testApp.reports.get(testApp.reports.size() - 1)).getString("remarkJson");
        System.out.println("  the test app's report of it: " + report);
        assertTrue(report, report.contains("vipYellow") && report.contains("userId='7'"));

        // With exit_flag true, back shows a confirmation dialog, and its positive button finishes
        // the launcher.
        back(activity);
        System.out.println("  back key with exit_flag true: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  confirmed: launcher finishing " + activity.isFinishing());
        assertTrue(activity.isFinishing());
        launcher.pause().stop().destroy();
        // Destroying the launcher unbinds the test app's connection.
        assertFalse(shadowOf(activity.getApplication()).getUnboundServiceConnections().isEmpty());
    }
}
