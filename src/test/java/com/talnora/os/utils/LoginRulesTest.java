package com.talnora.os.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.bean.LoginOrderBean;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** initLoginSwitch with the switch server answering switchAnswer; the order once it answered. */
    private String order(String switchAnswer) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(switchAnswer));
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        try {
            EfunLoginUtils.getInstance().initLoginSwitch(app);
            StringBuilder local = new StringBuilder();
            for (LoginOrderBean b : EfunLoginUtils.getInstance().getLoginOrderBeans()) local.append(b.getLogintype()).append(' ');
            // Until the answer is handled the list holds the built-in order, so this check runs
            // right after initLoginSwitch returns.
            assertEquals("mac phone_login efun google fb twitter vk ", local.toString());
            RecordedRequest r = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("/switch/switch_init.shtml", r.getPath());
            // The switch request is sent with a form body that names the login type list.
            assertTrue(r.getBody().readUtf8().contains("typeNames=login"));
            // The pause and the idle of the main looper let the answer's handling finish and its
            // posted work run before the order is read; without them the built-in order would
            // still be read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.shutdown();
        }
        StringBuilder s = new StringBuilder();
        // Each entry is written as type then order, for example efun3, separated by spaces.
        for (LoginOrderBean b : EfunLoginUtils.getInstance().getLoginOrderBeans()) s.append(b.getLogintype()).append(b.getOrder()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void serverOrderDropsExcludedVersionsAndUnknownTypesAndSorts() throws Exception {
        String version = EfunLocalUtil.getVersionCode(app);
        // Trace: mac is dropped because the current version is in its comma list 999,<version>.
        // wechat is an unknown type. phonelogin keeps order 4 as phone_login because its entry has
        // a leading space and so does not equal the current version. Sorting by order gives efun3
        // phone_login4 fb5.
        String login = "{\"logintype\":[{\"logintype\":\"fb\",\"order\":5},{\"logintype\":\"mac\",\"order\":1,\"version\":\"999,"
                + version + "\"},{\"logintype\":\"wechat\",\"order\":2},{\"logintype\":\"phonelogin\",\"order\":4,\"version\":\" "
                + version + "\"},{\"logintype\":\"efun\",\"order\":3}]}";
        // The login list arrives as a JSON string inside data, hence quote; e1000 is the code this
        // test treats as success.
        String answer = "{\"code\":\"e1000\",\"data\":{\"login\":" + org.json.JSONObject.quote(login) + "}}";
        assertEquals("efun3 phone_login4 fb5", order(answer));
    }

    @Test
    public void localOrderStaysWhenSwitchFails() throws Exception {
        // Any other code, here e1001, leaves the built-in order with orders 1 to 7.
        assertEquals("mac1 phone_login2 efun3 google4 fb5 twitter6 vk7", order("{\"code\":\"e1001\"}"));
    }

    @Test
    public void savedCredentialsRoundTrip() {
        // With nothing saved, both fields are empty strings, not null.
        assertArrayEquals(new String[]{"", ""}, EfunHelper.getSavedEfunInfo(app));
        EfunHelper.saveValuesByEfunDES(app, new String[]{"alice", "pw"});
        // The password is stored encoded under login_password in Efun.db, so the raw value must
        // differ.
        assertNotEquals("pw", EfunDatabase.getSimpleString(app, "Efun.db", "login_password"));
        assertArrayEquals(new String[]{"alice", "pw"}, EfunHelper.getSavedEfunInfo(app));
        EfunHelper.savePhoneValuesByEfunDES(app, new String[]{"852", "12345678", "old"});
        // updateSavedPwd changes only the phone record's password; the Efun account pair stays as
        // saved.
        EfunHelper.updateSavedPwd(app, "new");
        assertArrayEquals(new String[]{"852", "12345678", "new"}, EfunHelper.getSavedPhoneInfo(app));
        assertArrayEquals(new String[]{"alice", "pw"}, EfunHelper.getSavedEfunInfo(app));
    }

    @Test
    public void matchEmailFormat() {
        assertTrue(EfunHelper.matchEmailFormat("a@b.co"));
        assertTrue(EfunHelper.matchEmailFormat("a.b-c@d-e.f.gh"));
        // A domain needs a dot, only one @ is allowed, and spaces fail; empty and null give false
        // rather than throwing.
        assertFalse(EfunHelper.matchEmailFormat("a@b"));
        assertFalse(EfunHelper.matchEmailFormat("a@@b.co"));
        assertFalse(EfunHelper.matchEmailFormat("a b@c.de"));
        assertFalse(EfunHelper.matchEmailFormat(""));
        assertFalse(EfunHelper.matchEmailFormat(null));
    }
}
