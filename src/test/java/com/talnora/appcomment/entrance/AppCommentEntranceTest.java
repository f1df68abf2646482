/*
 * Tests how AppCommentEntrance decides whether to show the comment page. setUp's MockWebServer
 * answers every /switch/ path with SWITCH and any other path with the next queued answer, or an
 * empty body when none is left. setUp also stores a login response, clears the singleton's cached
 * switch bean, calls init and waits until the bean is loaded again. Each test records logins with
 * recordCount, calls startAppComment, and checks the status request, whether AppCommentActivity
 * starts, and how often the listener's onClose fires.
 */
package com.talnora.appcomment.entrance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.talnora.appcomment.AppCommentActivity;
import com.talnora.appcomment.callback.OnAppCommentListener;
import com.talnora.appcomment.widget.AppCommentView;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppCommentEntranceTest {
    /**
     * Its url points back at this server; the first test expects the comment page URL to be this
     * url plus query values.
     */
    private static final String SWITCH = "{\"code\":\"e1000\",\"data\":{\"appcomment\":{\"url\":\"http://127.0.0.1:18080/comment\","
            + "\"condition\":\"3,10\",\"customized\":{\"vip\":\"3,5\"}}}}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Polled once per non-switch request; an empty queue yields an empty body, which the second
     * test uses for one of its cases.
     */
    private final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();
    private final AtomicInteger closed = new AtomicInteger();
    private final OnAppCommentListener listener = new OnAppCommentListener() {
        @Override
        public void onClose() {
            closed.incrementAndGet();
        }
    };
    /**
     * A singleton shared by every test, which is why setUp clears its cached switch bean.
     */
    private final AppCommentEntrance entrance = AppCommentEntrance.getInstance();
    private Activity act;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String body = r.getPath().startsWith("/switch/") ? SWITCH : answers.poll();
                return new MockResponse().setBody(body == null ? "" : body);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 18080);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Supplies userid u1, sign sg and timestamp 99, which appear in the status request and the
        // page URL.
        EfunLoginHelper.saveLoginReponse(act, "{\"userid\":\"u1\",\"sign\":\"sg\",\"timestamp\":\"99\"}");
        Field bean = AppCommentEntrance.class.getDeclaredField("swithCommentBean");
        bean.setAccessible(true);
        // Cleared so init has to fetch the switch config again; a bean left from an earlier test
        // would skip the request and the take below would time out.
        bean.set(entrance, null);
        entrance.init(act);
        assertTrue(take("/switch/switch_init.shtml").contains("typeNames=appcomment"));
        // Up to 500 rounds of about 10 ms, roughly five seconds, for the switch answer to be
        // parsed and stored.
        for (int i = 0; i < 500 && bean.get(entrance) == null; i++) {
            idle();
        }
        assertNotNull(bean.get(entrance));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String take(String path) throws Exception {
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request to " + path, r);
        assertEquals(path, r.getPath());
        return r.getBody().readUtf8();
    }

    private void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to about five seconds for onClose to fire n times, then asserts the count is
     * exactly n, so an extra close also fails.
     */
    private void awaitClosed(int n) throws InterruptedException {
        for (int i = 0; i < 500 && closed.get() < n; i++) {
            idle();
        }
        assertEquals(n, closed.get());
    }

    private void count(int n) {
        for (int i = 0; i < n; i++) {
            entrance.recordCount(act, "login_count");
        }
    }

    @Test
    public void thirdLoginShowsCommentPageAndCloseTellsListener() throws Exception {
        // Three recorded logins are enough for startAppComment to ask for the comment status.
        count(3);
        answers.add("{\"code\":\"1000\"}");
        entrance.startAppComment(act, "s1", "hero", "r1", "login_count", listener);
        String body = take("/activity/common_commentstatus.shtml");
        assertTrue(body, body.contains("roleId=r1") && body.contains("serverCode=s1") && body.contains("userId=u1"));
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            idle();
            started = shadowOf(act).getNextStartedActivity();
        }
        assertNotNull(started);
        String url = started.getStringExtra(AppCommentActivity.COMMENT_URL);
        // The switch url with gameCode, serverCode, roleId, userId, sign and timestamp appended in
        // that order.
        assertEquals("http://127.0.0.1:18080/comment?gameCode=xyjsm&serverCode=s1&roleId=r1&userId=u1&sign=sg&timestamp=99", url);

        ActivityController<AppCommentActivity> page = Robolectric.buildActivity(AppCommentActivity.class, started).setup();
        ViewGroup container = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        AppCommentView view = (AppCommentView) container.getChildAt(0);
        assertEquals(url, shadowOf(view.getmWebView()).getLastLoadedUrl());
        // Closing the page finishes the activity and calls the listener's onClose once.
        view.getIvClose().performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(1, closed.get());
    }

    @Test
    public void otherStatusesEndInCloseWithoutPage() throws Exception {
        count(3);
        // Status 1003, an unknown code and an empty body each end in onClose with no page; the
        // empty body also makes the entrance retry at the spare path first.
        String[] codes = {"{\"code\":\"1003\"}", "{\"code\":\"42\"}", ""};
        for (int i = 0; i < codes.length; i++) {
            answers.add(codes[i]);
            entrance.startAppComment(act, "s1", "hero", "r1", "login_count", listener);
            take("/activity/common_commentstatus.shtml");
            if (codes[i].isEmpty()) {
                take("/activity-spare/common_commentstatus.shtml");
            }
            awaitClosed(i + 1);
        }
        // None of the three answers started an activity.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void loginCountAndCustomConditionsGateTheCheck() throws Exception {
        count(2);
        entrance.startAppComment(act, "s1", "hero", "r1", "login_count", listener);
        entrance.startAppComment(act, "s1", "hero", "r1", "login_count", Collections.singletonMap("vip", "4"), listener);
        awaitClosed(2);
        // Only setUp's switch request reached the server: with two logins and vip 4, neither call
        // asked for the status, and both still closed.
        assertEquals(1, server.getRequestCount());

        answers.add("{\"code\":\"1003\"}");
        // vip 5 opens the status check even though only two logins are recorded.
        entrance.startAppComment(act, "s1", "hero", "r1", "login_count", Collections.singletonMap("vip", "5"), listener);
        take("/activity/common_commentstatus.shtml");
        awaitClosed(3);
    }
}
