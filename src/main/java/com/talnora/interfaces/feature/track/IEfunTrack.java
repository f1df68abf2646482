/*
 * Tracking contract: init, then events through trackingEvent, with lifecycle hooks that the host
 * forwards.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public interface IEfunTrack {
    void init(Activity act);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void trackingEvent(Activity activity, EfunTrackingEventEntity entity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
