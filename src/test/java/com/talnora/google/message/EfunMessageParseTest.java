/*
 * Robolectric tests that turn incoming Firebase messages into notifications. A RemoteMessage is
 * parsed into a map of title, body and data. The messaging service shows a notice on the
 * "efun_push" channel and skips a message with no body. A data-only message takes its title and
 * body from its data. consumerData is also called directly to check which remindType values post a
 * notice and whether that notice gets a content intent. Notifications accumulate in the shared
 * NotificationManager within each test.
 */
package com.talnora.google.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talnora.google.EfunFirebaseMessagingService;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunMessageParseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Builds a message the way FCM delivers it: the "gcm.n." keys hold the notification part and
     * the other keys become data. A null body leaves the body out, so the empty-body case can be
     * tested.
     */
    private static RemoteMessage message(String body, String remindType) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "T");
        if (body != null) b.putString("gcm.n.body", body);
        b.putString("remindType", remindType);
        b.putString("orderId", "42");
        return new RemoteMessage(b);
    }

    /**
     * Payload for a data-only message or for consumerData: remindType picks the branch, and
     * "title" and "body" supply the text.
     */
    private static HashMap<String, String> data(String remindType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("remindType", remindType);
        map.put("title", "DT");
        map.put("body", "DB");
        return map;
    }

    /** Job 9: a message reaches the parse and shows its notice; an empty body shows nothing. */
    @Test
    public void remoteMessageShowsNotice() {
        RemoteMessage m = message("B", "none");
        // A TreeMap sorts the keys so that toString is stable for the comparison. Only orderId and
        // remindType reach the data map; the "gcm.n." keys do not.
        assertEquals("{body=B, data={orderId=42, remindType=none}, title=T}",
                new java.util.TreeMap<>(new EfunMessageParse().readRemoteMessage(m)).toString());

        EfunFirebaseMessagingService service = Robolectric.buildService(EfunFirebaseMessagingService.class).create().get();
        service.onMessageReceived(m);
        // This message has no body, so no notice is expected from it and the count must stay at 1.
        service.onMessageReceived(message(null, "none"));
        assertEquals(1, notices().size());
        Notification n = notices().get(0);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", n.extras.getString(Notification.EXTRA_TEXT));
        // The first notice also creates the "efun_push" channel.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("efun_push"));

        Bundle dataOnly = new Bundle();
        for (java.util.Map.Entry<String, String> e : data("notice").entrySet()) dataOnly.putString(e.getKey(), e.getValue());
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(2, notices().size());
        assertEquals("DT", notice("DB").extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Returns the posted notification whose text equals the given text, or null when there is
     * none.
     */
    private Notification notice(String text) {
        for (Notification n : notices()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        return null;
    }

    @Test
    public void consumerDataBranches() {
        EfunMessageParse parse = new EfunMessageParse();
        // With remindType "none" a notice is posted but has no content intent. The "dialog" and
        // "notice" calls that follow, with the flag true, add no notice, so the count stays 1.
        parse.consumerData(app, true, "T", "none", data("none"));
        assertNull(notice("none").contentIntent);
        parse.consumerData(app, true, "T", "B", data("dialog"));
        parse.consumerData(app, true, "T", "B", data("notice"));
        assertEquals(1, notices().size());

        // With null data the notice gets a content intent. With the flag false and null data,
        // nothing new is posted, so the count stays 2.
        parse.consumerData(app, true, "T", "remind", null);
        assertNotNull(notice("remind").contentIntent);
        parse.consumerData(app, false, "T", "B", null);
        assertEquals(2, notices().size());
        // With the flag false and "notice" data, a notice is posted using the data's "DT"/"DB"
        // instead of the passed title and body.
        parse.consumerData(app, false, "T", "B", data("notice"));
        assertEquals(3, notices().size());
        assertNotNull(notice("DB"));
    }
}
