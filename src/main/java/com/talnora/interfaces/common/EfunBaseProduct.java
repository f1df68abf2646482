/*
 * Base class for products, giving each init and lifecycle hook an empty body. A subclass overrides
 * only the calls it cares about. An interface method with the same signature is then met by the
 * inherited no-op.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the products: empty init and lifecycle hooks for what a product does not handle.
 */
public abstract class EfunBaseProduct {

    /**
     * Unlike in the delegate base, init is not abstract here and does nothing by default.
     */
    public void init(Activity act) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
