/*
 * Tests the exit dialog. efunExit on the main thread shows an AlertDialog: its negative button
 * closes it without calling the listener, and its positive button calls the listener and reports
 * the exit to the test app over an AIDL connection. Off the main thread no dialog appears, only a
 * toast with EfunBaseDelegate.MSG_MAIN_THREAD. ConnectionUtil's static connection is set by
 * reflection and reset after each test.
 */
package com.talnora.interfaces.feature.exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lannedex.testapp.service.TestAppAidlService;
import com.lannedex.testapp.util.ConnectionUtil;
import com.lannedex.testapp.util.EasonConnection;
import com.talnora.interfaces.common.EfunBaseDelegate;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EfunExitTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final EfunExit exit = new EfunExit();
    /**
     * Counts how many times the exit listener has run.
     */
    private int exits;

    @After
    public void tearDown() throws Exception {
        setConnection(null);
    }

    /**
     * Sets ConnectionUtil's static mConnection to the given connection and its testMode to 0.
     * tearDown passes null so no connection carries over into the next test.
     */
    private static void setConnection(EasonConnection connection) throws Exception {
        for (String name : new String[]{"mConnection", "testMode"}) {
            Field f = ConnectionUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("testMode") ? (Object) 0 : connection);
        }
    }

    /**
     * Clicks a button on the latest dialog, then drains the main looper so the posted click
     * handling has run.
     */
    private void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 13: cancel closes the dialog, confirm calls the listener; the test app gets the report. */
    @Test
    public void confirmCallsTheListenerAndTheTestAppGetsTheReport() throws Exception {
        TestAppAidlService service = Robolectric.buildService(TestAppAidlService.class).create().get();
        EasonConnection connection = new EasonConnection();
        // Connects directly to the in-process service's binder, without going through bindService.
        connection.onServiceConnected(null, service.onBind(null));
        setConnection(connection);
        exit.init(act);

        exit.efunExit(act, () -> exits++);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(0, exits);

        exit.efunExit(act, () -> exits++);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, exits);
        // The first report the service received must mention KR_EXIT_ALERT; the report text is
        // used as the failure message.
        assertTrue(service.reports.get(0), service.reports.get(0).contains("KR_EXIT_ALERT"));
    }

    @Test
    public void offTheMainThreadOnlyTheMessageShows() throws Exception {
        // Joining the worker and then draining the looper makes sure anything it posted to the
        // main thread has run.
        Thread worker = new Thread(() -> exit.efunExit(act, () -> exits++));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(EfunBaseDelegate.MSG_MAIN_THREAD, ShadowToast.getTextOfLatestToast());
    }
}
