/*
 * Checks read and write access to external storage for an activity, and requests it when it is
 * missing.
 */
package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /** True when storage access is granted; otherwise asks for it with {@code requestCode} and returns false. */
    public static boolean requestPermissions_STORAGE(Activity activity, int requestCode) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : storage) {
            // Stops at the first missing permission and asks for both together. The answer comes
            // later to the activity's onRequestPermissionsResult with requestCode.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(storage, requestCode);
                }
                return false;
            }
        }
        return true;
    }
}
