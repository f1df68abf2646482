/*
 * Holds the size tables that BaseRelativeLayout.addColumnView reads, with no logic of its own.
 */
package com.talnora.os.utils;

/**
 * Sizes of the login views.
 */
public class Constants {

    /**
     * Each table is {landscape width, portrait width, landscape height, portrait height}: the
     * widths as a share of the screen width, the heights as a share of the view's width. Views read
     * [index] and [index + 2], index 0 in landscape and 1 in portrait.
     */
    public static class ViewSize {
        /**
         * A height share of 1f makes the view square: at 1080px in portrait this one is
         * 1080*0.07=75px wide and 75px tall.
         */
        public static final float[] BUTTON_SHOW_HIDE = {0.03f, 0.07f, 1f, 1f};
        public static final float[] BUTTON_CLEAR = {0.025f, 0.06f, 1f, 1f};
        public static final float[] BUTTON_PROBLEM = {0.2f, 0.4f, 0.3f, 0.3f};
        public static final float[] BUTTON_PASSWORD_RETRIEVAL = {0.4f, 0.8f, 0.13f, 0.15f};
        public static final float[] EDITTEXT_VERCODE = {0.3f, 0.8f, 0.15f, 0.15f};
        /**
         * Shares need not match across orientations: this one is 0.15 of the width in landscape
         * but 0.8 in portrait, with heights of 0.3 and 0.15 of that width.
         */
        public static final float[] BUTTON_VERCODE = {0.15f, 0.8f, 0.3f, 0.15f};
        public static final float[] EDITTEXT_EFUN_VERCODE = {0.2f, 0.4f, 0.3f, 0.3f};
        public static final float[] BUTTON_EFUN_VERCODE_REFRESH = {0.03f, 0.06f, 1f, 1f};
        public static final float[] BUTTON_LOGIN_METHOD = {0.08f, 0.15f, 1f, 1f};
    }
}
