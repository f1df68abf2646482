/*
 * Reports the result of a permission request as arrays of granted and denied permissions.
 */
package com.talnora.sdk.callback;

public interface EfunPermissionCallback {
    void onGrant(String[] permissions);

    /** The denied permissions; null when the user was sent to the settings page. */
    void onDeny(String[] permissions);
}
