/*
 * Holds the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.talnora.xyj.sm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talnora.xyj.sm.permission.C2D_MESSAGE";
    }
}
