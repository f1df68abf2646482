/*
 * Shared setup for the login-screen tests. A MockWebServer on a fixed local port answers each
 * request by exact path from the answers map and records the /login/ ones. A fresh
 * EfunLoginActivity is then built under Robolectric. The helpers drain the main looper before
 * reading the current fragment, poll for results that arrive on other threads, and find inputs and
 * buttons by their order in the view tree.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.utils.EfunLoginUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login activity started as the game starts it, with the login server answering by path. */
public abstract class LoginScreenTestBase {
    private final MockWebServer server = new MockWebServer();
    /**
     * Keys are exact paths without a query; a path with no entry gets a 404.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each login-server request as "path?body". */
    final List<String> requests = new CopyOnWriteArrayList<>();
    EfunLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only /login/ paths are recorded, so switch-config and other calls do not shift
                // request indices; the body is read once, here.
                if (r.getPath().startsWith("/login/")) requests.add(r.getPath() + "?" + r.getBody().readUtf8());
                String body = answers.get(r.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        // 1 is the value the agreement page's OK button stores, so every test starts with the
        // agreement accepted.
        ProxyManager.getInstance().setUserAgreement(1);
        // The login-order list lives in a singleton; clearing it before the activity is built
        // gives the default button order.
        EfunLoginUtils.getInstance().getLoginOrderBeans().clear(); // a new process
        activity = Robolectric.buildActivity(EfunLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs up to 500 rounds of draining the main looper and sleeping 10 ms, about 5 seconds in
     * all, because server replies come back on other threads and post their results to the main
     * looper.
     */
    void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Used where nothing should happen: a fixed 150 ms lets background work finish before the
     * looper is drained and the test checks that nothing changed.
     */
    void settle() throws Exception {
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draining the looper first applies pending fragment transactions; the screens are fragments
     * hosted in android.R.id.content.
     */
    BaseFragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Depth-first, with the parent before its children, so the indices in field() and button()
     * follow layout order.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    EditText field(int i) {
        return find(current().mView, EditText.class, new ArrayList<>()).get(i);
    }

    BaseButton button(int i) {
        return find(current().mView, BaseButton.class, new ArrayList<>()).get(i);
    }

    /**
     * Clicks the positive button of the newest dialog and drains the looper so that the effects of
     * its handler are visible.
     */
    void clickDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to finish, requires RESULT_OK, and returns its 'data' extra.
     */
    String result() throws Exception {
        waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("data");
    }
}
