/*
 * Robolectric tests of local push scheduling. A push with no wait posts a notification at once. A
 * push with a wait becomes an AlarmManager alarm stored under its key, and firing that alarm posts
 * the notice and clears the key. Loop children are scheduled in place of their parent, rescheduled
 * after they fire, and restored from storage on boot. Stored keys belong to the logged-in user, so
 * switching user or logging out drops them. Every test uses the application's shared alarm and
 * notification services.
 */
package com.talnora.google.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class EfunLocalPushImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final EfunLocalPushImpl push = new EfunLocalPushImpl();
    /**
     * Robolectric's alarm shadow records scheduled alarms, so the tests can count, inspect and
     * fire them without waiting for real time.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Number of notifications currently posted through the application's NotificationManager.
     */
    private int notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Entity with only the notice fields set: key, start time, wait, title "T" and body "B " plus
     * the key. The user fields are null, and loop marks a repeating child.
     */
    private static EfunLocalPushEntity notice(String key, long start, long wait, boolean loop) {
        return new EfunLocalPushEntity(key, start, wait, "T", "B " + key, null, null, null, loop);
    }

    /**
     * Entity with only the user fields set (id, "r", "s"), as used for login and logout.
     */
    private static EfunLocalPushEntity user(String id) {
        return new EfunLocalPushEntity(null, 0, 0, null, null, id, "r", "s", false);
    }

    /** Job 8: a notice now, an alarm later (replaced by the same key), shown when it fires. */
    @Test
    public void pushNowAndLater() {
        push.push(app, notice("now", 0, 0, false));
        assertEquals(1, notices());

        push.push(app, notice("energy", 0, 60, false));
        // Pushing the same key twice must still leave one alarm, so a repeated key replaces the
        // earlier alarm instead of adding a second one.
        push.push(app, notice("energy", 0, 60, false));
        assertTrue(push.hasKey(app, "energy"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's broadcast is delivered on the main looper, so the looper is drained before
        // the notice count is checked.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notices());
        assertFalse(push.hasKey(app, "energy"));
    }

    @Test
    public void loopsFireAndRestoreAfterBoot() {
        EfunLocalPushEntity parent = notice("parent", 0, 60, false);
        parent.setLoops(Arrays.asList(notice("a", 0, 60, true), notice("b", 0, 120, true)));
        // A parent with loops is not stored under its own key. Instead each loop child gets its
        // own alarm, two here.
        push.push(app, parent);
        assertFalse(push.hasKey(app, "parent"));
        assertEquals(2, alarms.getScheduledAlarms().size());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notices());
        assertTrue(push.hasKey(app, "a"));
        // Child "a" is still stored after it fires and the alarm count is still two, so a firing
        // loop child is rescheduled rather than dropped.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Records every trigger time, then cancels each alarm as a reboot would. The boot
        // broadcast must rebuild alarms at exactly the same times from storage.
        Set<Long> stored = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            stored.add(alarm.getTriggerAtMs());
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        // The package is set on the boot intent so the broadcast goes to this application's
        // receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Set<Long> restored = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            restored.add(alarm.getTriggerAtMs());
        }
        assertEquals(stored, restored);
        assertTrue(push.hasKey(app, "a") && push.hasKey(app, "b"));
    }

    @Test
    public void refusedKeys() {
        // Three keys are refused, so none of them schedules an alarm: "giftdata", the key the impl
        // uses for its user record, and the empty string.
        push.push(app, notice("giftdata", 0, 60, false));
        push.push(app, notice(EfunLocalPushImpl.DB_EFUN_USER, 0, 60, false));
        push.push(app, notice("", 0, 60, false));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void startTime() {
        // A start 25,500 ms in the past with a 10 s wait is expected at start + 30,000 ms, which
        // is now + 4,500. A future start fires at start + wait, so now + 100,000 + 10,000. A start
        // of 0 counts the wait from the current time, with up to 5 s slack for the time the test
        // itself takes.
        long now = System.currentTimeMillis();
        push.push(app, notice("past", now - 25_500, 10, false));
        assertEquals(now - 25_500 + 30_000, alarms.getNextScheduledAlarm().getTriggerAtMs());
        push.push(app, notice("future", now + 100_000, 10, false));
        assertEquals(now + 110_000, alarms.getNextScheduledAlarm().getTriggerAtMs());
        push.push(app, notice("fromNow", 0, 10, false));
        long at = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at >= now + 10_000 && at < now + 15_000);
    }

    @Test
    public void loginSwitchesUser() {
        // Logging in the same user again keeps stored keys. A different user clears both keys and
        // alarms, and logout with a null entity clears them too.
        push.loginIn(app, user("u1"));
        push.push(app, notice("k", 0, 60, false));
        push.loginIn(app, user("u1"));
        assertTrue(push.hasKey(app, "k"));

        push.loginIn(app, user("u2"));
        assertFalse(push.hasKey(app, "k"));
        assertEquals(0, alarms.getScheduledAlarms().size());

        push.push(app, notice("k", 0, 60, false));
        push.loginOut(app, null);
        assertFalse(push.hasKey(app, "k"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
