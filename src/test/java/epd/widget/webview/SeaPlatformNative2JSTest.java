package epd.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.CS.CSContainFrTest;
import epd.module.FragmentContainerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SeaPlatformNative2JSTest {

    @Test
    public void getInfoByKeyGivesGameAndRoleFacts() throws Exception {
        SeaPlatformNative2JS bridge = CSContainFrTest.bridgeOf(CSContainFrTest.openCsPage());
        // Each key returns a JSON string; gameInfo joins the saved login, the role given to
        // customerService and the game code xyjsm.
        JSONObject game = new JSONObject(bridge.getInfoByKey("gameInfo"));
        assertEquals("u1", game.getString("userid"));
        assertEquals("s1", game.getString("sign"));
        assertEquals("S1", game.getString("serverCode"));
        assertEquals("R1", game.getString("roleId"));
        assertEquals("xyjsm", game.getString("gameCode"));
        // all nests platformInfo as a string, so it is parsed a second time.
        JSONObject all = new JSONObject(bridge.getInfoByKey("all"));
        assertEquals("u1", new JSONObject(all.getString("platformInfo")).getString("userid"));
        assertTrue(all.has("deviceInfo") && all.has("gameInfo"));
        // An unknown key gives an empty string, not an empty JSON object.
        assertEquals("", bridge.getInfoByKey("nothing"));
    }

    @Test
    public void setSdkMsgUpdatesMemberAndSkipsWithoutOne() throws Exception {
        FragmentContainerActivity page = CSContainFrTest.openCsPage();
        SeaPlatformNative2JS bridge = CSContainFrTest.bridgeOf(page);
        // signinDays is taken from memberInfo.dailyLoginInfo, and the name and VIP flag from
        // userInfo.
        bridge.setSDKMsg("{\"memberInfo\":{\"dailyLoginInfo\":{\"signinDays\":5}},"
                + "\"userInfo\":{\"username\":\"kim\",\"isVip\":true}}");
        Member member = PlatformContext.getInstance().getMember();
        assertEquals(5, member.getSigninDays());
        assertEquals("kim", member.getUsername());
        // A true isVip is stored as the string 1.
        assertEquals("1", member.getIsVip());
        // Setting the message also marks the personal-info red dot as read.
        assertTrue(PlatformRedDotInfo.getInstance().isRead("__kPersonalInfoIdStr__"));

        // An empty login and a fresh init leave PlatformContext with no member.
        com.talnora.platform.login.comm.utils.EfunLoginHelper.saveLoginReponse(page, "");
        PlatformContext.getInstance().init(page, null);
        bridge.setSDKMsg("{\"userInfo\":{\"username\":\"x\"}}");
        // Without a member, the message is skipped rather than creating one.
        assertNull(PlatformContext.getInstance().getMember());
        // the page asking for the platform facts before a member is loaded
        assertEquals("", new JSONObject(bridge.getInfoByKey("platformInfo")).getString("userid"));
    }

    @Test
    public void dismissNewMessageCsMarksRedDot3() {
        SeaPlatformNative2JS bridge = CSContainFrTest.bridgeOf(CSContainFrTest.openCsPage());
        // The red dot keyed 3 starts unread, and dismissing the cs module marks it read.
        assertFalse(PlatformRedDotInfo.getInstance().isRead("3"));
        bridge.dismissNewMessage("{\"module\":\"cs\"}");
        assertTrue(PlatformRedDotInfo.getInstance().isRead("3"));
    }

    @Test
    public void getSdkImagePicksUploadsAndCallsBackInPage() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server must be up before the page opens, since the CS URLs point at this port; its
        // answer is queued before the upload.
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        try {
            server.enqueue(new MockResponse().setBody("{\"code\":\"1000\",\"imageUrl\":\"http://img/1.jpg\"}"));
            FragmentContainerActivity page = CSContainFrTest.openCsPage();
            WebViewWithJS web = CSContainFrTest.webOf(page);
            // getSdkImage starts the pick with request code 2020 and keeps f as the page function
            // to call back.
            CSContainFrTest.bridgeOf(page).getSdkImage("{\"callback\":\"f\"}");

            pickImage(page, 2020);
            // The upload is a form POST carrying the user id, the image and its name.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/cs/uploadImage", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("userid=u1") && body.contains("image=") && body.contains("name="));
            // The upload and the callback finish asynchronously and post to the main looper, so
            // the loop idles it every 50 ms, for up to about 5 s, until script is evaluated.
            for (int i = 0; i < 100 && shadowOf(web).getLastEvaluatedJavascript() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The page function gets the server's imageUrl as JSON, with slashes escaped as \/.
            assertEquals("f({\"imageUrl\":\"http:\\/\\/img\\/1.jpg\"})", shadowOf(web).getLastEvaluatedJavascript());
        } finally {
            server.shutdown();
        }
    }

    /** Answers the pick intent the page started with a 100x100 image in the gallery. */
    public static void pickImage(Activity page, int requestCode) {
        // Takes the next intent started for result, so the page must have started a pick before
        // this is called.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(requestCode, pick.requestCode);
        // The content URI is arbitrary; the shadow resolver serves the PNG bytes for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result goes back through the page's onActivityResult with the original intent and
        // request code.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
