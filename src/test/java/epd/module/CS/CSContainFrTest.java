/*
 * Holds helpers that other tests use to open the customer-service page the way a game does, and
 * tests the URLs that page loads. openCsPage saves a login, inits EfunPlatform on a bare activity
 * and calls customerService with a role. It then catches the activity this starts and builds it
 * from the same intent. webOf and bridgeOf reach the page's WebView and its JavaScript bridge, and
 * the login and role values set here are what other tests expect back.
 */
package epd.module.CS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.feature.platform.EfunPlatform;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;

import epd.module.FragmentContainerActivity;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSContainFrTest {

    /** The game opens customer service for role R1 of server S1 (user u1 logged in). */
    public static FragmentContainerActivity openCsPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge's gameInfo later returns this saved userid u1 and sign s1.
        EfunLoginHelper.saveLoginReponse(game, "{\"userid\":\"u1\",\"sign\":\"s1\",\"timestamp\":\"t1\"}");
        EfunPlatform platform = new EfunPlatform();
        platform.init(game);
        EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity();
        entity.setServerCode("S1");
        entity.setServerName("Srv");
        entity.setRoleId("R1");
        entity.setRoleName("Hero");
        // Robolectric does not launch the started activity, so its intent is taken from the shadow
        // and built by hand below.
        platform.customerService(game, entity);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes on the role extras that the page's URL is made
        // from.
        return Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
    }

    public static WebViewWithJS webOf(Activity activity) {
        // The view id is found by its resource name rather than by an R constant.
        return activity.findViewById(EfunResourceUtil.findViewIdByName(activity, "js_web"));
    }

    public static SeaPlatformNative2JS bridgeOf(Activity activity) {
        // This is the object added to the WebView under JS_NAME; the cast fails if another type is
        // registered there.
        return (SeaPlatformNative2JS) shadowOf(webOf(activity)).getJavascriptInterface(WebViewWithJS.JS_NAME);
    }

    @Test
    public void customerServiceOpensCsPageWithRoleArgs() {
        Uri url = Uri.parse(shadowOf(webOf(openCsPage())).getLastLoadedUrl());
        // The message shows the actual URL when the prefix does not match.
        assertTrue(url.toString(), url.toString().startsWith("http://127.0.0.1:18080/cs/index.html?"));
        assertEquals("S1", url.getQueryParameter("serverCode"));
        assertEquals("Srv", url.getQueryParameter("serverName"));
        assertEquals("R1", url.getQueryParameter("roleId"));
        assertEquals("Hero", url.getQueryParameter("roleName"));
    }

    @Test
    public void convertSdkPageCsReplyLoadsReplyPage() {
        FragmentContainerActivity page = openCsPage();
        // Switching to csReply loads reply.html on the same host and keeps the role arguments.
        bridgeOf(page).convertSdkPage("{\"pageName\":\"csReply\"}");
        Uri url = Uri.parse(shadowOf(webOf(page)).getLastLoadedUrl());
        assertTrue(url.toString(), url.toString().startsWith("http://127.0.0.1:18080/cs/reply.html?"));
        assertEquals("R1", url.getQueryParameter("roleId"));
    }
}
