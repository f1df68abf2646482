/*
 * Drives EfunTrack and EfunEventMgr and records which channels each tracking event reaches. Adjust
 * and AppsFlyerLib expose static lists of the event names they receive, Firebase events are caught
 * by an AppMeasurement listener, Facebook events are read from the SDK's debug log, and server
 * calls are recorded by a MockWebServer on port 18080. Each test sets ConfigActivity.VALUES and
 * then calls trackingEvent or EfunEventMgr directly. Channels depend on bits in the event's
 * tracking channel value, on per-channel switches and on the market code. setUp must reset the
 * shared static state and create the providers and the listener before track.init runs.
 */
package com.talnora.interfaces.feature.track;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.talnora.interfaces.common.ConfigActivity;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EfunTrackTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The measurement listener adds to this list on its own thread while the test thread polls it,
     * so a copy-on-write list is used.
     */
    private final List<String> firebase = new CopyOnWriteArrayList<>();
    private final EfunTrack track = new EfunTrack();
    /**
     * Both lists are static and shared across tests; this instance only holds references to them,
     * and setUp clears them before each test.
     */
    private final List<String> adjust = Adjust.events;
    private final List<String> appsflyer = AppsFlyerLib.getInstance().events;
    private ConfigActivity act;

    @Before
    public void setUp() throws Exception {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse().setBody("{\"code\":\"1000\"}"));
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        ConfigActivity.VALUES.clear();
        adjust.clear();
        appsflyer.clear();
        // sLastReportEvent is static state in EfunEventMgr; setting it to null through reflection
        // keeps a previous test's last event from carrying over into this one.
        Field last = EfunEventMgr.class.getDeclaredField("sLastReportEvent");
        last.setAccessible(true);
        last.set(null, null);
        // Analytics needs these; Android starts the manifest's providers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The Firebase provider is created under its authority string, and it has to exist before
        // the AppMeasurement listener below is registered.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.talnora.xyj.sm.firebaseinitprovider");
        act = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // Only events with origin 'app' are kept, each stored as the name followed by its params,
        // for example a string starting with level_up; events from other origins are ignored.
        AppMeasurement.getInstance(act).registerOnMeasurementEventListener((origin, name, params, time) -> {
            if ("app".equals(origin)) {
                firebase.add(name + params);
            }
        });
        // init comes last, after the config is cleared and the activity, the providers and the
        // listener all exist.
        track.init(act);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // FirebaseApp's default instance lives for the whole process; deleting it lets the next
        // test's provider set it up again.
        FirebaseApp.getInstance().delete();
    }

    /**
     * Every event carries the same user, role at level 30 and server; only the name and the
     * channel value differ, so the expected forms below share these fields.
     */
    private static EfunTrackingEventEntity event(String name, int channel) {
        return new EfunTrackingEventEntity.TrackingEventBuilder(name).setTrackingChannel(channel).setUserId("u1")
                .setRoleInfo("r1", "hero", "30").setServerInfo("s1", "server one").build();
    }

    /** The next n requests: path and sorted form, sorted. */
    private List<String> requests(int n) throws Exception {
        // Requests arrive from background work in any order, so each body is split on '&', keyed
        // at the first '=' into a sorted TreeMap with URL-decoded values, and the whole list is
        // sorted. takeRequest waits up to 5 seconds; a null on timeout fails with a
        // NullPointerException.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
            TreeMap<String, String> form = new TreeMap<>();
            for (String pair : r.getBody().readUtf8().split("&")) {
                form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            out.add(r.getPath() + form);
        }
        Collections.sort(out);
        return out;
    }

    private void awaitFirebase(String prefix) throws Exception {
        // Polls up to 100 times at 50 ms each, about 5 seconds in all, until the latest Firebase
        // entry starts with the prefix. The assertion then prints the whole list, and if the list
        // is still empty, get(-1) throws an IndexOutOfBoundsException.
        for (int i = 0; i < 100 && (firebase.isEmpty() || !firebase.get(firebase.size() - 1).startsWith(prefix)); i++) {
            Thread.sleep(50);
        }
        assertTrue(firebase.toString(), firebase.get(firebase.size() - 1).startsWith(prefix));
    }

    /** Job 16: upgradeRole at level 30 on channel 126 (market KR) reaches each channel and both servers. */
    @Test
    public void upgradeRoleReachesChannelsAndServers() throws Exception {
        // 126 is 64+32+16+8+4+2, so it includes bit 64; together with market KR this lets the
        // /event/upload request go out.
        ConfigActivity.VALUES.put("efunMarketCode", "KR");
        track.onResume(act);
        assertTrue(Adjust.resumed);
        track.trackingEvent(act, event("upgradeRole", 126));

        // Adjust first gets a name built from the role level, upgradeRole_l30, and then the plain
        // name; AppsFlyer gets only the plain name.
        assertEquals(Arrays.asList("upgradeRole_l30", "upgradeRole"), adjust);
        assertEquals(Arrays.asList("upgradeRole"), appsflyer);
        // The /event/log form leaves out the role id and name, while /event/upload adds them
        // together with parentEventName=role.
        assertEquals(Arrays.asList(
                "/event/log{eventName=upgradeRole, gameCode=xyjsm, roleLevel=30, serverCode=s1, userId=u1}",
                "/event/upload{eventName=upgradeRole, gameCode=xyjsm, parentEventName=role, roleId=r1, "
                        + "roleLevel=30, roleName=hero, serverCode=s1, userId=u1}"), requests(2));
        awaitFirebase("level_up");
        assertTrue(firebase.get(0), firebase.get(0).contains("level=30, level_name=l30"));
    }

    /** Names starting upgradeRole / unlocked are collapsed, their suffix kept for each channel. */
    @Test
    public void renamedVariantsKeepTheirSuffix() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // 16 | 4 | 2 is 22, so three channel bits are set; the test expects Firebase, Facebook and
        // Adjust to receive the event.
        track.trackingEvent(act, event("unlocked_boss_1", 16 | 4 | 2));
        awaitFirebase("unlock_achievement");
        assertTrue(firebase.toString(), firebase.get(0).contains("achievement_id=boss_1"));
        String fb = "";
        // Facebook app events are only visible in the debug log enabled above; the messages are
        // joined so that a search can cross entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) fb += item.msg;
        assertTrue(fb, fb.contains("\"fb_description\":\"boss_1\""));
        // With bit 16 alone, Adjust records the raw suffixed name and then the collapsed
        // upgradeRole, as the next assertion lists.
        track.trackingEvent(act, event("upgradeRole_31", 16));
        assertEquals(Arrays.asList("unlocked_boss_1", "upgradeRole_31", "upgradeRole"), adjust);
        // the collapsed name is what the real-time upload list matches
        assertEquals("/event/log{eventName=upgradeRole, gameCode=xyjsm, roleLevel=30, serverCode=s1, userId=u1}",
                requests(1).get(0));
    }

    /** Channel 1: each switched-on channel gets the raw name; RedPeople_Event only syncs the role. */
    @Test
    public void channelOneTakesThePerChannelPath() throws Exception {
        // Channel value 1 takes its own path: RedPeople_Event sends only a sync request with game,
        // server and user, and Adjust gets nothing.
        track.trackingEvent(act, event("RedPeople_Event", 1));
        assertEquals("/redperson/sync{gameCode=xyjsm, serverCode=s1, userId=u1}", requests(1).get(0));
        assertTrue(adjust.isEmpty());

        track.trackingEvent(act, event("finishguide", 1));
        assertEquals(Arrays.asList("finishguide"), adjust);
        assertEquals(Arrays.asList("finishguide"), appsflyer);
        awaitFirebase("finishguide");
    }

    /** Bits pick channels, each switch must be on; upload needs bit 64 and market KR/AE. */
    @Test
    public void bitsSwitchesAndMarketPickChannels() throws Exception {
        // 8 | 64 is 72. AppsFlyer receives the event, but with no market code set no upload is
        // sent.
        EfunEventMgr.trackEvent(act, event("share_fb", 8 | 64));
        assertEquals(Arrays.asList("share_fb"), appsflyer);
        assertTrue(adjust.isEmpty());
        // takeRequest returns null when nothing arrives within 300 ms, which shows that nothing
        // was sent.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        ConfigActivity.VALUES.put("efunMarketCode", "AE");
        // With the AppsFlyer switch at N, bit 8 is ignored, so the AppsFlyer list keeps only the
        // earlier share_fb.
        ConfigActivity.VALUES.put("efunAppsflyerSwitch", "N");
        EfunEventMgr.trackEvent(act, event("createdRole", 8 | 16 | 64));
        assertEquals(Arrays.asList("createdRole"), adjust);
        assertEquals(1, appsflyer.size());
        // Market AE also allows the upload; for createdRole the parentEventName is newRole.
        assertTrue(requests(1).get(0).startsWith("/event/upload{eventName=createdRole, gameCode=xyjsm, parentEventName=newRole,"));
    }

    /** loginRole goes once (a repeat from anywhere is dropped); logoutRole goes and clears the role. */
    @Test
    public void roleEventsGoOnceLogoutClearsRole() throws Exception {
        // EfunDataCenter is a singleton, so the role set here is the one roleEvent reports and the
        // one logoutRole clears.
        EfunDataCenter data = EfunDataCenter.getInstance();
        data.setUserId("u1");
        data.setServerInfo("s1", "server one");
        data.setRoleInfo("r1", "hero", "30");
        // Two roleEvent(true) calls and a trackEvent loginRole together leave a single Adjust
        // entry, so a repeat from either entry point is dropped.
        EfunEventMgr.roleEvent(act, true);
        EfunEventMgr.roleEvent(act, true);
        EfunEventMgr.trackEvent(act, event("loginRole", 16));
        assertEquals(Arrays.asList("loginRole"), adjust);

        EfunEventMgr.roleEvent(act, false);
        assertEquals(Arrays.asList("loginRole", "logoutRole"), adjust);
        assertNull(data.getRoleId());
        // After logout the role id is null, and another login call adds nothing to Adjust.
        EfunEventMgr.roleEvent(act, true);
        assertEquals(2, adjust.size());
    }
}
