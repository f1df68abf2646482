/*
 * Checks that MyWindowManager picks the float window's type from whether the overlay permission is
 * granted. With SYSTEM_ALERT_WINDOW requested and granted the type is LAST_SUB_WINDOW, and with no
 * permissions it is TYPE_APPLICATION_OVERLAY. The window is removed after each create so the
 * second create starts fresh.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyWindowManagerTest {

    @Test
    public void windowTypeFollowsOverlayPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        // The mutable package info is the object the package manager hands out, so editing it
        // changes what the code under test reads.
        PackageInfo info = Shadows.shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName());

        info.requestedPermissions = new String[] {"android.permission.SYSTEM_ALERT_WINDOW"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        MyWindowManager.createfloatWindow(activity);
        assertEquals(LayoutParams.LAST_SUB_WINDOW, MyWindowManager.floatWindowParams.type);
        MyWindowManager.removefloatWindow(activity);

        // Both arrays are cleared together because each flag belongs to the permission at the same
        // index.
        info.requestedPermissions = new String[0];
        info.requestedPermissionsFlags = new int[0];
        MyWindowManager.createfloatWindow(activity);
        // not MIUI, API 35
        assertEquals(LayoutParams.TYPE_APPLICATION_OVERLAY, MyWindowManager.floatWindowParams.type);
        MyWindowManager.removefloatWindow(activity);
    }
}
