/*
 * Told when the comment page closes.
 */
package com.talnora.appcomment.callback;

public interface OnAppCommentListener {
    void onClose();
}
