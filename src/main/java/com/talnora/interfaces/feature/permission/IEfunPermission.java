/*
 * Permission feature contract: set up, start a request from an entity, and receive the system's
 * permission result.
 */
package com.talnora.interfaces.feature.permission;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

public interface IEfunPermission {
    void init(Activity act);

    void requestPermissions(Activity activity, EfunPermissionEntity entity);

    /**
     * The activity's permission result is passed in unchanged, so the request code can be matched
     * to the request.
     */
    void requestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
