/*
 * Lets PermissionDialog tell its caller that the notice has closed.
 */
package com.talnora.permission.popup.callback;

public interface EfunPermissionPopupCallback {
    /** The notice was closed. */
    void onFinish();
}
