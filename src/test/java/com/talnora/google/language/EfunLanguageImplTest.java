package com.talnora.google.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.google.EfunFirebaseMessagingService;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunLanguageImplTest {

    /** Job 7: with a token and a user, the new language goes to the push server; the callback gets the answer. */
    @Test
    public void changeLanguageReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        try {
            server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
            Robolectric.buildService(EfunFirebaseMessagingService.class).create().get().onNewToken("tok1");
            final List<String> answers = new ArrayList<>();
            new EfunLanguageImpl().changeLanguage(app, new EfunLanguageEntity("u1", "ko_KR", (EfunCommand cmd) -> answers.add(cmd.getResponse())));

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            String body = request.getBody().readUtf8();
            assertEquals("/push/firebase", request.getPath());
            assertTrue(body, body.contains("operationType=languageChange") && body.contains("language=ko_KR")
                    && body.contains("userId=u1"));
            for (int i = 0; i < 50 && answers.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[{\"code\":\"1000\"}]", answers.toString());
        } finally {
            server.shutdown();
        }
    }
}
