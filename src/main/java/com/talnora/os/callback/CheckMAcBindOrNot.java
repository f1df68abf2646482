/*
 * Callback for the answer to the device bind check.
 */
package com.talnora.os.callback;

/**
 * Answer of the device bind check.
 */
public interface CheckMAcBindOrNot {

    void onFinish(boolean hasBound, String userName);
}
