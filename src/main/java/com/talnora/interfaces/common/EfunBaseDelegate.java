/*
 * Base class for the delegates the game calls. Each subclass must implement init. isMainThread and
 * showMsg let a subclass check the calling thread and warn the developer, and the three lifecycle
 * hooks do nothing unless overridden.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Base of the delegates the game calls: thread check and the lifecycle hooks subclasses call
 * through super.
 */
public abstract class EfunBaseDelegate {

    public static final String MSG_MAIN_THREAD = "Efun SDK: call this interface on the main thread";

    public abstract void init(Activity act);

    /**
     * Threads with no looper get null here, so they count as not main.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Tells the developer to call on the main thread; works from any thread. */
    protected void showMsg(final Activity activity) {
        // Always logged. The toast is shown only when an activity is given.
        EfunLogUtil.logE(MSG_MAIN_THREAD + ", current thread: " + Thread.currentThread().getName());
        if (activity != null) {
            // A Toast must be shown from the UI thread, so it is posted there. This is what allows
            // the call from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, MSG_MAIN_THREAD, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
