/*
 * Tests of EfunUserpushImpl and EfunLanguageImpl against a MockWebServer acting as the push server
 * at /push/firebase. Login posts a deviceJoin form with the user id, the token saved by the
 * messaging service, the timestamp and a language. Logout posts deviceRemove, and the stored
 * record for the user still holds the token afterwards. A language change posts languageChange and
 * passes the response to the entity's callback. Without a token nothing is posted and no user is
 * stored. Each impl rejects an entity of another type.
 */
package com.talnora.google.userpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.google.EfunFirebaseMessagingService;
import com.talnora.google.language.EfunLanguageEntity;
import com.talnora.google.language.EfunLanguageImpl;
import com.talnora.google.localpush.EfunLocalPushImpl;
import com.talnora.google.utils.EfunReferenceObjectException;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunUserpushImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final EfunUserpushImpl userpush = new EfunUserpushImpl();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The server listens on a fixed loopback address and port because the code under test
        // sends its requests there.
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits up to five seconds for the next request, checks its path, and returns the form body as
     * UTF-8 text.
     */
    private String nextBody() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/push/firebase", request.getPath());
        return request.getBody().readUtf8();
    }

    /** Job 12: login joins the device for the user and token, logout removes the cached user. */
    @Test
    public void loginInAndOutReportDevice() throws Exception {
        // Two responses are queued: one answers the join request and one the remove request.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
        // The token must be stored before login, otherwise the join is not posted, as the no-token
        // test shows.
        Robolectric.buildService(EfunFirebaseMessagingService.class).create().get().onNewToken("tok1");

        userpush.loginIn(app, new EfunUserpushEntity.Builder().setUserId("u1").setTimestamp("1700").build());
        String join = nextBody();
        // The entity sets no language, yet en_US must appear in the join request.
        for (String p : new String[]{"operationType=deviceJoin", "userId=u1", "token=tok1", "timestamp=1700", "language=en_US"}) {
            assertTrue(join, join.contains(p));
        }
        userpush.loginOut(app, null);
        String remove = nextBody();
        assertTrue(remove, remove.contains("operationType=deviceRemove") && remove.contains("userId=u1"));
        assertEquals("tok1", userpush.getUserMessage(app, "u1").getToken());
    }

    /** Job 7: with a token and a user, the new language goes to the push server; the callback gets the answer. */
    @Test
    public void changeLanguageReports() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
        Robolectric.buildService(EfunFirebaseMessagingService.class).create().get().onNewToken("tok1");
        final List<String> answers = new ArrayList<>();
        // The callback gets the EfunCommand and records its raw response body.
        new EfunLanguageImpl().changeLanguage(app, new EfunLanguageEntity("u1", "ko_KR", (EfunCommand cmd) -> answers.add(cmd.getResponse())));

        String body = nextBody();
        assertTrue(body, body.contains("operationType=languageChange") && body.contains("language=ko_KR")
                && body.contains("userId=u1"));
        // The answer comes back from a background request, so the test polls up to 50 times, 50 ms
        // apart (about 2.5 s), draining the main looper each time.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[{\"code\":\"1000\"}]", answers.toString());
    }

    @Test
    public void nothingPostedWithoutToken() throws Exception {
        userpush.loginIn(app, new EfunUserpushEntity.Builder().setUserId("u1").build());
        userpush.loginOut(app, null);
        new EfunLanguageImpl().changeLanguage(app, new EfunLanguageEntity("u1", "ko_KR", null));
        // With no token stored, none of the three calls above reaches the server within one
        // second.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertNull(userpush.getUserMessage(app, "u1"));
    }

    @Test
    public void wrongBeanThrows() {
        // Passing null to loginIn throws. So does a userpush entity given to the language impl,
        // and a language entity given to the local push impl.
        assertThrows(EfunReferenceObjectException.class, () -> userpush.loginIn(app, null));
        assertThrows(EfunReferenceObjectException.class,
                () -> new EfunLanguageImpl().changeLanguage(app, new EfunUserpushEntity.Builder().build()));
        assertThrows(EfunReferenceObjectException.class,
                () -> new EfunLocalPushImpl().loginIn(app, new EfunLanguageEntity("u1", "en_US", null)));
    }
}
