/*
 * Robolectric tests of the runtime permission flow, run on a ConfigActivity whose market code
 * comes from VALUES. The default market shows the entity's pre-notice once, then asks the system
 * only for declared permissions not yet granted. The KR market shows its own notice first.
 * requestPermissionResult maps grants to onGrant. A denial opens a deny dialog that can retry or
 * cancel, or, when the system will no longer show a rationale, a dialog that opens the app's
 * details settings. Whether the pre-notice was shown is kept in the Efun.db store.
 */
package com.talnora.interfaces.feature.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.talnora.core.db.EfunDatabase;
import com.talnora.interfaces.common.ConfigActivity;
import com.talnora.sdk.callback.EfunPermissionCallback;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EfunPermissionTest {
    private final List<String> calls = new ArrayList<>();
    private final EfunPermission permission = new EfunPermission();
    private ConfigActivity act;

    @Before
    public void setUp() {
        // VALUES is static, so it is cleared before each test to keep one test's market code out
        // of the next. The activity is built afterwards.
        ConfigActivity.VALUES.clear();
        act = Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    /**
     * Entity with the given permissions and fixed dialog texts. The callback records each grant or
     * deny with its array, so a null array shows up as "null".
     */
    private EfunPermissionEntity entity(String... permissions) {
        return new EfunPermissionEntity.Builder().addPermissions(permissions).preNoticeText("pre")
                .confirmButtonText("ok").cancelButtonText("no").denyNoticeText("denied")
                .settingNoticeText("to settings").settingButtonText("settings")
                .callback(new EfunPermissionCallback() {
                    @Override
                    public void onGrant(String[] p) {
                        calls.add("grant" + Arrays.toString(p));
                    }

                    @Override
                    public void onDeny(String[] p) {
                        calls.add("deny" + Arrays.toString(p));
                    }
                }).build();
    }

    /**
     * Text of the message in the latest dialog.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last permission request the activity made, or null if it has made none.
     */
    private PermissionsRequest requested() {
        return shadowOf(act).getLastRequestedPermission();
    }

    /** Job 14, KR: the notice of what the game asks for shows first; closing it asks the system. */
    @Test
    public void krShowsTheNoticeThenAsksTheSystem() {
        ConfigActivity.VALUES.put("efunMarketCode", "KR");
        permission.init(act);
        permission.requestPermissions(act, entity(CAMERA));
        // The KR notice shows its own permission text instead of the entity's preNoticeText, and
        // the system is not asked until the notice is closed.
        assertTrue(message().contains("카메라"));
        assertNull(requested());
        click(BUTTON_POSITIVE);
        assertEquals("[" + CAMERA + "]", Arrays.toString(requested().requestedPermissions));
        // The system's answer is passed in by hand, with request code 31 in the KR flow and 32 in
        // the default flow.
        permission.requestPermissionResult(act, 31, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals("[grant[" + CAMERA + "]]", calls.toString());
    }

    /** Default market: pre-notice once; only declared, ungranted permissions are asked for, undeclared ones denied; empty asks nothing. */
    @Test
    public void preNoticeOnceThenDeclaredUngrantedOnly() {
        // RECORD_AUDIO is granted up front so the request must leave it out.
        shadowOf(act.getApplication()).grantPermissions(RECORD_AUDIO);
        permission.init(act);
        // An empty entity shows no dialog and asks for nothing.
        permission.requestPermissions(act, entity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        permission.requestPermissions(act, entity(CAMERA, RECORD_AUDIO, READ_CONTACTS));
        assertEquals("pre", message());
        click(BUTTON_POSITIVE);
        // Only CAMERA is asked: RECORD_AUDIO is already granted and READ_CONTACTS is not
        // requested.
        assertEquals("[" + CAMERA + "]", Arrays.toString(requested().requestedPermissions));
        permission.requestPermissionResult(act, 32, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});

        // Resetting the dialog shadow makes any second pre-notice visible. None must appear, yet a
        // new system request must be made.
        ShadowAlertDialog.reset();
        PermissionsRequest first = requested();
        permission.requestPermissions(act, entity(CAMERA));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotSame(first, requested());

        shadowOf(act.getApplication()).grantPermissions(CAMERA);
        permission.requestPermissions(act, entity(CAMERA, READ_CONTACTS));
        // READ_CONTACTS is not in the manifest: it can never be granted, so it is reported denied
        assertEquals("[grant[" + CAMERA + "], deny[" + READ_CONTACTS + "]]", calls.toString());
    }

    /** Denied: retry asks again, cancel reports the denial; denied for good: settings, reported as null. */
    @Test
    public void denyDialogRetriesCancelsOrSendsToSettings() {
        // Marks the pre-notice as already shown, so the flow goes straight to the system request.
        EfunDatabase.saveSimpleInfo(act, "Efun.db", "permission_pre_dialog", true);
        // With a rationale allowed, a denial leads to the retry dialog rather than the settings
        // one.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        permission.init(act);
        permission.requestPermissions(act, entity(CAMERA));
        PermissionsRequest first = requested();
        permission.requestPermissionResult(act, 32, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        assertEquals("denied", message());
        click(BUTTON_POSITIVE);
        assertNotSame(first, requested());
        permission.requestPermissionResult(act, 32, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        click(BUTTON_NEGATIVE);
        assertEquals("[deny[" + CAMERA + "]]", calls.toString());

        // With no rationale the denial counts as final: the settings dialog appears, its confirm
        // button reports a deny with a null array and opens the app's details screen.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        permission.requestPermissionResult(act, 32, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        assertEquals("to settings", message());
        click(BUTTON_POSITIVE);
        assertEquals("denynull", calls.get(1));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
    }
}
