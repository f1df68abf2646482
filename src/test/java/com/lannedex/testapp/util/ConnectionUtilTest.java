/*
 * Tests how ConnectionUtil binds to the test app's AIDL service and routes LogUtil output, reports
 * and crashes to it. Each test installs TestAppAidlService so the package manager resolves the
 * test app's intent and binding hands back that service's binder. It then calls bindConnection and
 * idles the main looper so the connection callback runs and queued messages are sent. setUp resets
 * the static fields testMode, mConnection and isCacheLog by reflection because they survive from
 * one test to the next in the same process. tearDown puts back the default uncaught-exception
 * handler, which test mode replaces.
 */
package com.lannedex.testapp.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.service.TestAppAidlService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilTest {
    /**
     * Captured when the test object is built, before any test can install a crash handler, so
     * tearDown can restore the handler the process had.
     */
    private final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;
    private TestAppAidlService service;

    @Before
    public void setUp() throws Exception {
        // ConnectionUtil and LogUtil keep process-wide state: start each test unbound.
        set(ConnectionUtil.class, "testMode", 0);
        set(ConnectionUtil.class, "mConnection", null);
        set(LogUtil.class, "isCacheLog", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.buildService(TestAppAidlService.class).create().get();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
    }

    /**
     * Passes null as the target, so this only works for static fields; it is used only for
     * class-level state.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Installs the test app: its service answers the game's intent, as Android would bind it. */
    public static void install(TestAppAidlService service) {
        // The action and package must match the intent ConnectionUtil builds, or Robolectric finds
        // no service to resolve or bind.
        Intent intent = new Intent("com.lannedex.testapp.service.TestAppAidlService").setPackage("com.lannedex.testapp");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.lannedex.testapp";
        info.serviceInfo.name = TestAppAidlService.class.getName();
        // Without this resolve info the test app counts as absent, which is exactly the case the
        // last test relies on by skipping install.
        shadowOf(service.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding returns the service's own binder, so calls through the connection land in the
        // same TestAppAidlService whose logs, data and reports lists the tests read.
        shadowOf(service.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.lannedex.testapp", info.serviceInfo.name), service.onBind(intent));
    }

    /**
     * Pulls only the message field out of each JSON log record, so assertions compare plain text.
     */
    private static List<String> msgs(List<String> logs) throws Exception {
        List<String> out = new ArrayList<>();
        for (String log : logs) {
            out.add(new JSONObject(log).getString(EasonConstant.LOG_MSG));
        }
        return out;
    }

    @Test
    public void testModeSendsLogsVersionConfigReportsAndCrashes() throws Exception {
        install(service);
        // One requested key exists in the game config and one does not; the report later maps the
        // first to its value and sends the second as JSON null.
        service.gameConfig = "{\"config_keys\":[\"efunGameCode\",\"noSuchKey\"]}";
        // A fixed signature makes the sha1 and HashKey in the config report fixed, checkable
        // strings.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2})};
        final List<Throwable> passedOn = new ArrayList<>();
        // Set before binding so the crash handler that test mode installs wraps this lambda,
        // letting the test see that crashes are still passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));

        ConnectionUtil.bindConnection(activity);
        LogUtil.i("before connect");
        // Nothing reaches the service before the looper runs the bind callback; the line logged
        // here arrives only after the idle below.
        assertTrue(service.logs.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(msgs(service.logs).contains("before connect"));
        // The version message is always sent before the config report, so index 0 and index 1 of
        // data are fixed.
        assertEquals("{\"type\":\"eason_version\",\"data\":\"1.0.4\"}", service.data.get(0));
        assertEquals("{\"config_keys\":\"\"}", service.configRequests.get(0));
        JSONObject config = new JSONObject(service.data.get(1));
        assertEquals("config", config.getString("type"));
        JSONObject data = config.getJSONObject("data");
        assertEquals("com.talnora.xyj.sm", data.getString("package_name"));
        assertTrue(data.getJSONObject("manifest").getJSONArray("permissions").toString().contains("android.permission.INTERNET"));
        JSONObject sign = data.getJSONArray("SIGNATURES").getJSONObject(0);
        assertEquals("0C:A6:23:E2:85:5F:2C:75:C8:42:AD:30:2F:E8:20:E4:1B:4D:19:7D", sign.getString("sha1"));
        assertEquals("DKYj4oVfLHXIQq0wL+gg5BtNGX0=", sign.getString("HashKey"));
        assertEquals("xyjsm", data.getJSONObject("config").getString("efunGameCode"));
        // The key missing from the game config is sent as JSON null rather than left out.
        assertTrue(data.getJSONObject("config").isNull("noSuchKey"));

        DetailModel bean = new DetailModel();
        bean.setKey("k");
        LogUtil.report(bean);
        assertEquals(bean.toString(), service.reports.get(0));

        RuntimeException boom = new RuntimeException("boom");
        // Calls whichever handler is now the default, which must be the test-mode one, since the
        // lambda only receives the exception through it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, passedOn.get(0));
        // The crash's stack trace must be the last log line, after every earlier message.
        String last = msgs(service.logs).get(service.logs.size() - 1);
        assertTrue(last, last.contains("java.lang.RuntimeException: boom"));
    }

    @Test
    public void malformedConfigRequestIsLoggedAndTheRestSent() throws Exception {
        install(service);
        service.gameConfig = "not json";
        ConnectionUtil.bindConnection(activity);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject data = new JSONObject(service.data.get(1)).getJSONObject("data");
        assertEquals("com.talnora.xyj.sm", data.getString("package_name"));
        // Although the request cannot be parsed, the package name is still sent, the config object
        // is empty and the parse failure is logged with the bad input.
        assertEquals(0, data.getJSONObject("config").length());
        assertTrue(msgs(service.logs).toString().contains("malformed config request: not json"));
    }

    @Test
    public void outsideTestModeNothingIsSent() throws Exception {
        install(service);
        // With the service answering that test mode is off, nothing is sent: not the line cached
        // before connecting, not later logs and not reports.
        service.testMode = false;
        ConnectionUtil.bindConnection(activity);
        LogUtil.i("before connect");
        shadowOf(Looper.getMainLooper()).idle();
        LogUtil.e("after connect");
        LogUtil.report(new DetailModel());

        assertFalse(ConnectionUtil.isTestMode());
        assertTrue(service.logs.isEmpty() && service.data.isEmpty() && service.reports.isEmpty());
        assertTrue(service.configRequests.isEmpty());
        // The crash handler is only installed in test mode, so here the default handler is left
        // alone.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void withoutTestAppNothingIsCached() throws Exception {
        // No install here, so the intent resolves to nothing.
        ConnectionUtil.bindConnection(activity);
        LogUtil.i("nobody listens");
        Field f = LogUtil.class.getDeclaredField("cacheList");
        f.setAccessible(true);
        // Read by reflection: without a test app, logs are not kept in the cache for later
        // delivery.
        assertTrue(((List<?>) f.get(null)).isEmpty());
        // No service connection stays bound when the test app is absent.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
