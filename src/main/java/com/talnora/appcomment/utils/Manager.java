/*
 * Holds one process-wide listener slot for the comment page, reached through a single instance
 * that is created on first use.
 */
package com.talnora.appcomment.utils;

import com.talnora.appcomment.callback.OnAppCommentListener;

/**
 * Keeps the listener of the comment page that is showing.
 */
public class Manager {

    private static Manager manager;
    private OnAppCommentListener appCommentListener;

    public static Manager getInstance() {
        if (null == manager) {
            manager = new Manager();
        }
        return manager;
    }

    public OnAppCommentListener getAppCommentListener() {
        return appCommentListener;
    }

    /**
     * Replaces any earlier listener; passing null clears the slot, and getAppCommentListener then
     * answers null.
     */
    public void setAppCommentListener(OnAppCommentListener appCommentListener) {
        this.appCommentListener = appCommentListener;
    }
}
