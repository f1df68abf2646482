/*
 * Launches the game activity under Robolectric and checks the packaged SDK language. It also
 * checks that library resources looked up by name resolve to the ids in the library module's R
 * classes.
 */
package com.talnora.xyj.sm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.internal.FacebookInitProvider;
import com.obvifen.x3dgame.lib.X3dGameActivity;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's resource step: the app starts and its packaged settings and pinned ids are there. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appStartsWithItsSettingsAndPinnedIds() {
        // Android creates the manifest's providers (the Facebook SDK's init) before the launcher
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // setup runs create, start and resume, so the activity has finished its own startup before
        // the checks.
        Activity activity = Robolectric.buildActivity(X3dGameActivity.class).setup().get();
        assertEquals("en_US", EfunResConfiguration.getSDKLanguage(activity));
        // Name lookup must return the appcomment module's own R id; the style is checked the same
        // way through getIdentifier.
        assertEquals(com.talnora.basesdk.appcomment.R.drawable.appcomment_close,
                EfunResourceUtil.findDrawableIdByName(activity, "appcomment_close"));
        assertEquals(com.talnora.basesdk.appcomment.R.style.e_appcomment_transparent,
                activity.getResources().getIdentifier("e_appcomment_transparent", "style", activity.getPackageName()));
    }
}
