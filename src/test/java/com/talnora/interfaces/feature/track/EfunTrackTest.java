package com.talnora.interfaces.feature.track;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.android.gms.measurement.AppMeasurement;
import com.talnora.interfaces.common.ConfigActivity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunTrackTest {
    private final MockWebServer server = new MockWebServer();
    private Activity act;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        ConfigActivity.VALUES.clear();
        Adjust.events.clear();
        AppsFlyerLib.getInstance().events.clear();
        // As Android does at process start (Robolectric creates manifest providers lazily).
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.talnora.xyj.sm.firebaseinitprovider");
        act = Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        FirebaseApp.getInstance().delete();
    }

    private static EfunTrackingEventEntity event(String name, int channel) {
        return new EfunTrackingEventEntity.TrackingEventBuilder(name).setTrackingChannel(channel)
                .setUserId("u1").setRoleInfo("r1", "hero", "30").setServerInfo("s1", "server one").build();
    }

    @Test
    public void upgradeRoleReachesEveryChannelAndTheServers() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowLog.setLoggable("FA", 2);
        org.robolectric.shadows.ShadowLog.setLoggable("FA-SVC", 2);
        ConfigActivity.VALUES.put("efunMarketCode", "KR");
        final List<String> firebase = new ArrayList<>();
        AppMeasurement.getInstance(act).registerOnMeasurementEventListener(new AppMeasurement.OnEventListener() {
            @Override
            public void onEvent(String origin, String name, Bundle params, long time) {
                firebase.add(name + params);
            }
        });
        EfunTrack track = new EfunTrack();
        track.init(act);
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        track.trackingEvent(act, event("upgradeRole", 126));
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
            paths.add(r.getPath() + "?" + r.getBody().readUtf8());
        }
        System.out.println("OBS " + paths);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OBS firebase " + firebase);


        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("OBS log " + li.tag + " " + li.msg);
        Object fa = com.google.firebase.analytics.FirebaseAnalytics.getInstance(act);
        for (java.lang.reflect.Field f : fa.getClass().getDeclaredFields()) { f.setAccessible(true); System.out.println("OBS fa " + f + " = " + f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : fa)); }
        assertEquals(java.util.Arrays.asList("upgradeRole_l30", "upgradeRole"), Adjust.events);
    }
}
