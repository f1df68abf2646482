/*
 * Tests how EfunFirebaseFlushManager fans out FCM tokens. Callbacks registered by name get
 * flushToken when the messaging service receives a new token. A callback added after a token
 * exists gets tokenResult with the stored token straight away. The manager is a singleton, so the
 * test removes its callbacks at the end.
 */
package com.talnora.google.tokenmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.talnora.google.EfunFirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunFirebaseFlushManagerTest {

    /**
     * Records "name new token" for flushToken and "name has token" for tokenResult, so the list
     * shows which path each callback took.
     */
    private static EfunFireTokenCallback recorder(final String name, final List<String> got) {
        return new EfunFireTokenCallback() {
            @Override
            public void tokenResult(Context context, String token) {
                got.add(name + " has " + token);
            }

            @Override
            public void flushToken(Context context, String token) {
                got.add(name + " new " + token);
            }
        };
    }

    /** Job 11: a new token reaches each registered callback; a late one gets the current token. */
    @Test
    public void newTokenFansOut() {
        Application app = RuntimeEnvironment.getApplication();
        EfunFirebaseFlushManager manager = EfunFirebaseFlushManager.getInstance();
        List<String> got = new ArrayList<>();
        manager.addFirebaseTokenCallback(app, "a", recorder("a", got));
        manager.addFirebaseTokenCallback(app, "b", recorder("b", got));
        manager.addFirebaseTokenCallback(app, "gone", recorder("gone", got));
        // Removed before any token arrives, so "gone" must receive nothing.
        manager.removeFirebaseTokenCallback("gone");

        // onNewToken both stores the token, read back through getToken_2, and notifies every
        // registered callback.
        Robolectric.buildService(EfunFirebaseMessagingService.class).create().get().onNewToken("tok1");
        assertEquals("tok1", EfunFirebaseMessagingService.getToken_2(app));
        manager.addFirebaseTokenCallback(app, "late", recorder("late", got));
        // Sorting makes the assertion independent of the order in which callbacks are notified.
        got.sort(null);
        assertEquals("[a new tok1, b new tok1, late has tok1]", got.toString());
        // Removes this test's callbacks from the singleton so they are not notified in later
        // tests.
        for (String name : new String[]{"a", "b", "late"}) manager.removeFirebaseTokenCallback(name);
    }
}
