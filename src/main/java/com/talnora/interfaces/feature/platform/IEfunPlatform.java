/*
 * Contract for the embedded platform: showing, hiding, resuming and destroying it, customer
 * service and FAQ, plus the activity lifecycle callbacks. The host forwards each lifecycle call so
 * the platform can follow the activity.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

public interface IEfunPlatform {
    void init(Activity act);

    /**
     * Paired with showPlatform. The hide, resume and destroy calls act on what showPlatform
     * opened.
     */
    void destroyPlatform(Activity activity);

    void hidePlatform(Activity activity);

    void customerService(Activity activity, EfunCustomerServiceEntity entity);

    void resumePlatform(Activity activity);

    void showPlatform(Activity activity, EfunPlatformEntity entity);

    void customerServiceFaq(Activity activity, EfunFaqEntity entity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Forwarded from the activity so results of screens the platform started get back to it.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);
}
