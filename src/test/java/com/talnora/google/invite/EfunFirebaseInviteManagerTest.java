/*
 * Robolectric tests of the two paths through the invite manager singleton. Sending an invitation
 * must start an activity for result whose deep link is built from the bean. Reading a dynamic link
 * from a launch intent must report success through the callback. Both paths are also checked
 * through log lines under the "efun" tag, so the helper scans the captured log output instead of
 * inspecting manager state.
 */
package com.talnora.google.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EfunFirebaseInviteManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Robolectric creates manifest providers lazily, so Firebase is initialised here with an
        // explicit setup of its init provider. This must happen before the manager touches
        // Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.talnora.xyj.sm.firebaseinitprovider");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * True when any message logged under the "efun" tag contains the text. The match is on a
     * substring, so any prefix the manager adds to its log lines does not matter.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("efun")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Job 6: the invitation starts for result with the dynamic link; the sent ids are logged. */
    @Test
    public void inviteWithDeepLink() {
        EfunFirebaseInviteBean bean = new EfunFirebaseInviteBean();
        bean.setInviteTitle("Join");
        bean.setInviteMessage("Play with me");
        bean.setUserId("u1");
        bean.setServerCode("s1");
        bean.setRoleId("r1");
        bean.setOfficialUrl("https://game.example/home");
        bean.setDeepLinkUrl("https://xyj.page.link");
        EfunFirebaseInviteManager.getInstance().invite(activity, bean);

        // Only the next activity started for result is inspected, so the invite must have started
        // exactly that one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2013097, started.requestCode);
        // The deep link extra is the dynamic-link host with the target URL in its "link" query
        // parameter. The target's invite value joins user id, server code and role id with dots,
        // so u1, s1 and r1 give "u1.s1.r1".
        String deepLink = started.intent.getExtras().get("com.google.android.gms.appinvite.DEEP_LINK_URL").toString();
        Uri link = Uri.parse(deepLink);
        assertTrue(deepLink.startsWith("https://xyj.page.link"));
        assertEquals("https://game.example/home?invite=u1.s1.r1", link.getQueryParameter("link"));

        Intent result = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"id7"});
        // The result is handed back as the system would deliver it: with the request code the
        // invite was started with, RESULT_OK, and the sent ids in the result extra.
        EfunFirebaseInviteManager.getInstance().onActivityResult(activity, 2013097, Activity.RESULT_OK, result);
        assertTrue(logged("firebase邀请id:id7"));
    }

    /** The link data as Play services hands it over in the launch intent. */
    @Test
    public void onCreateReadsInviter() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The link data is serialised into the intent under the extra key the dynamic-links
        // library reads. The inner '=' is percent-encoded (%3D), so the whole target URL stays one
        // "link" parameter.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://xyj.page.link/abc",
                "https://xyj.page.link/?link=https://game.example/home?invite%3Du1.s1.r1", 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        final List<String> got = new ArrayList<>();
        EfunFirebaseInviteManager.getInstance().onCreate(activity, intent, new EfunFirebaseInviteCallback() {
            @Override
            public void inviteSuccess(String result) {
                got.add(result);
            }
        });
        // The link lookup completes asynchronously, so the main looper is drained to let the
        // success callback and the log line run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success]", got.toString());
        assertTrue(logged("firebase邀请deepLink获得用户:u1.s1.r1"));
    }
}
