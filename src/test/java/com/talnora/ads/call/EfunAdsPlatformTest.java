package com.talnora.ads.call;

import static org.junit.Assert.*;

import android.app.Activity;

import com.talnora.ads.util.S2sSpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunAdsPlatformTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest take(String path) throws Exception {
        // Reports are sent off the calling thread, so this waits up to ten seconds and fails if
        // nothing arrives or the path differs.
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request to " + path, r);
        assertEquals(path, r.getPath());
        return r;
    }

    @Test
    public void reportsOnceUntilSuccessThenGaThenThirdPlat() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 18080);
        // Trace of the queue: the first init gets 1001, the second init gets 1000 and stores
        // success, the third init sends nothing, GA gets 1000, and the third-party report gets the
        // last 1000.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1001\"}"));
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
        }
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        // error answer: nothing stored, the next init sends again
        EfunAdsPlatform.initEfunAdsWithPartner(act, "adv", "partner");
        String body = take("/ads/ads_install.shtml").getBody().readUtf8();
        assertTrue(body, body.contains("advertiser=adv") && body.contains("partner=partner")
                && body.contains("type=init") && body.contains("gameCode=xyjsm"));
        EfunAdsPlatform.initEfunAdsS2S(act);
        take("/ads/ads_install.shtml");
        // success stored: this init sends nothing, so the next request is the ga one
        EfunAdsPlatform.initEfunAdsS2S(act);
        EfunAdsPlatform.initEfunAdsGA(act);
        assertTrue(take("/ads/ads_install.shtml").getBody().readUtf8().contains("type=ga"));

        // a stored third-party platform selects the third-party report
        S2sSpUtil.setEfunAdsThirdPlat(act, "fb");
        // Clearing the stored init success makes the next init send again, this time as the
        // third-party report.
        S2sSpUtil.setS2sInitSuccess(act, "");
        EfunAdsPlatform.initEfunAdsS2S(act);
        assertTrue(take("/ads/ads_install_thirdplat.shtml").getBody().readUtf8().contains("thirdPlat=fb"));
        // Nothing more arrives within 300 ms, so no call sent more than one request.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
