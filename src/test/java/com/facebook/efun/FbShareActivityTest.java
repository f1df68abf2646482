/*
 * Robolectric tests of FbShareActivity.share. The game activity starts a FbShareActivity, which
 * starts the Facebook dialog activity for a result. The tests replay Android's pause, result
 * delivery and resume, then check that the callback gets exactly one outcome and that the activity
 * finishes. setUp runs before each test, registering the SDK init provider and clearing any
 * current access token, so earlier tests cannot change how the dialog behaves.
 */
package com.facebook.efun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FbShareActivityTest {

    /**
     * Filled in call order by callBack. Tests read it by index and check its size to catch a
     * duplicate outcome.
     */
    private final List<String> results = new ArrayList<>();
    private final EfunFacebookProxy.EfunFbShareCallBack callBack = new EfunFacebookProxy.EfunFbShareCallBack() {
        public void onSuccess() { results.add("success"); }
        public void onCancel() { results.add("cancel"); }
        public void onError(String message) { results.add("error:" + message); }
    };
    private Activity game;
    /**
     * Points at the latest share activity, so answer drives the lifecycle of the one just started.
     */
    private ActivityController<FbShareActivity> controller;

    @Before
    public void setUp() {
        // the SDK's init provider, as Android creates it at process start
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // no token left by a login test: with one, the web dialog can show photos
        AccessToken.setCurrentAccessToken(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** share() as the game calls it, then the activity it starts. */
    private FbShareActivity share(ShareContent content) {
        FbShareActivity.share(game, content, callBack);
        // Takes the intent the game started, so FbShareActivity is built from the same extras
        // share put in.
        Intent started = shadowOf(game).getNextStartedActivity();
        // setup runs create, start and resume, leaving the activity in the state where it opens
        // the dialog.
        controller = Robolectric.buildActivity(FbShareActivity.class, started).setup();
        return controller.get();
    }

    /** The dialog's answer as Android brings it: paused under the dialog, result, then resumed. */
    private void answer(FbShareActivity activity, int resultCode, Bundle results, boolean cancel) {
        // Pause comes first, as when the dialog covers the activity; the result then arrives
        // before resume, in Android's order.
        controller.pause();
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // The share must go through FacebookActivity, or there is no dialog result to deliver.
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // A non-null exception marks the protocol result as a cancel; null with a results bundle
        // reads as success.
        Intent data = NativeProtocol.createProtocolResultIntent(dialog.intent, results,
                cancel ? new FacebookOperationCanceledException() : null);
        shadowOf(activity).receiveResult(dialog.intent, resultCode, data);
        controller.resume();
    }

    @Test
    public void linkShareAnswers() {
        ShareLinkContent link = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://example.com")).build();
        FbShareActivity activity = share(link);
        Bundle ok = new Bundle();
        // A post id in the results makes this an ordinary successful share.
        ok.putString("postId", "1_2");
        answer(activity, Activity.RESULT_OK, ok, false);
        assertEquals("success", results.get(0));
        assertTrue(activity.isFinishing());

        // A fresh share replaces controller and activity, so the cancel is checked on a new
        // instance.
        activity = share(link);
        answer(activity, Activity.RESULT_CANCELED, null, true);
        assertEquals("cancel", results.get(1));
        assertTrue(activity.isFinishing());
        // each outcome once, and a cancel not turned into a success on the resume
        assertEquals(2, results.size());
    }

    @Test
    public void photoWithoutDialogOrPermissionFails() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).build();
        FbShareActivity activity = share(new SharePhotoContent.Builder().addPhoto(photo).build());
        // With no access token, photo content cannot go through the dialog, so share reports an
        // error at once and finishes.
        assertEquals("error:shareDialog can not show", results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nullArgumentStartsNothing() {
        // A null content and then a null callback must each be rejected before anything is
        // started.
        FbShareActivity.share(game, null, callBack);
        FbShareActivity.share(game, new ShareLinkContent.Builder().build(), null);
        // Null means neither call started an activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
