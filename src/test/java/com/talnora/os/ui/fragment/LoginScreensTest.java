/*
 * Walks the login activity's main screens: the default and server-driven button order, account,
 * phone and device login, the country picker and the user agreement. Each test starts on
 * IndexFragment in the base class's freshly built activity and answers server paths through the
 * map. It then checks toasts, fragment changes, the recorded /login/ requests and the values the
 * screens store through EfunHelper and EfunDatabase.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends LoginScreenTestBase {
    /**
     * A success body with code 1000; result() expects it back unchanged as the activity's data.
     */
    private static final String OK = "{\"code\":\"1000\",\"message\":\"ok\",\"userid\":\"7\"}";

    @Test
    public void indexShowsMethodsInOrder() {
        IndexView index = (IndexView) current().mView;
        List<String> texts = new ArrayList<>();
        for (BaseButton b : find(index, BaseButton.class, new ArrayList<>())) texts.add(b.getTv().getText().toString());
        // This is the default order, with no server order loaded; the help button comes first.
        assertEquals("[Problems?, Guest login, Phone login, Account login, Google, Facebook, Twitter, VK]", texts.toString());
        assertNull(index.getBtnEfunLogin());
        index.getBtnProblem().performClick();
        assertTrue(current() instanceof HelpCenterFragment);
    }

    @Test
    public void serverOrderShowsOnNextOpen() throws Exception {
        // The server order is vk 0, efun 1, phonelogin 2, mac 3, fb 4; fb carries the app's own
        // version code, and only four beans are expected, with no Facebook button afterwards.
        String login = "{\"logintype\":[{\"logintype\":\"vk\",\"order\":0},{\"logintype\":\"efun\",\"order\":1},"
                + "{\"logintype\":\"phonelogin\",\"order\":2},{\"logintype\":\"mac\",\"order\":3},"
                + "{\"logintype\":\"fb\",\"order\":4,\"version\":\"" + EfunLocalUtil.getVersionCode(activity) + "\"}]}";
        // The login list is a JSON string nested inside data, so it is quoted, and the answer uses
        // code e1000.
        answers.put("/switch/switch_init.shtml", "{\"code\":\"e1000\",\"data\":{\"login\":" + JSONObject.quote(login) + "}}");
        EfunLoginUtils.getInstance().getLoginOrderBeans().clear();
        // This activity fetches the switch config in the background; the new order shows only in
        // an activity built after the four beans have arrived, which is why a second activity is
        // built.
        Robolectric.buildActivity(EfunLoginActivity.class).setup();
        waitUntil(() -> EfunLoginUtils.getInstance().getLoginOrderBeans().size() == 4);
        activity = Robolectric.buildActivity(EfunLoginActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        for (BaseButton b : find(current().mView, BaseButton.class, new ArrayList<>())) texts.add(b.getTv().getText().toString());
        // The buttons follow the bean order, with efun shown as Account login and mac as Guest
        // login; methods missing from the list get no button.
        assertEquals("[Problems?, VK, Account login, Phone login, Guest login]", texts.toString());
    }

    @Test
    public void accountLogin() throws Exception {
        ((IndexView) current().mView).getBtnEfun().performClick();
        // The account screen is opened with 4 under 'sign' in its arguments.
        assertEquals(4, current().getArguments().getInt("sign"));
        // empty password: refused before any request
        field(0).setText("alice");
        // With only the account filled in, the login button is refused with a toast and no request
        // is sent.
        button(0).performClick();
        settle();
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        // wrong password: the server's message, the screen stays
        answers.put("/login/user/login", "{\"code\":\"1001\",\"message\":\"Wrong password\"}");
        field(1).setText("bad");
        button(0).performClick();
        waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(current() instanceof EfunLoginFragment);
        answers.put("/login/user/login", OK);
        field(1).setText("secret");
        button(0).performClick();
        assertEquals(OK, result());
        // There are two requests, the wrong-password try and the success; the empty-password click
        // sent none.
        assertEquals(2, requests.size());
        assertTrue(requests.get(1).contains("loginName=alice"));
        // The password is sent in hashed form, not as typed.
        assertTrue(requests.get(1).contains("loginPwd=5ebe2294ecd0e0f08eab7690d2a6ee69"));
        assertArrayEquals(new String[]{"alice", "secret"}, EfunHelper.getSavedEfunInfo(activity));
        // Besides the saved credentials, the raw response is kept for fetchLoginReponse, and efun
        // is stored as the first login type.
        assertEquals(OK, EfunLoginHelper.fetchLoginReponse(activity));
        assertEquals("efun", EfunDatabase.getSimpleString(activity, "Efun.db", "first_login_type"));
    }

    @Test
    public void phoneLogin() throws Exception {
        ((IndexView) current().mView).getBtnPhone().performClick();
        button(0).performClick();
        CountryListView list = (CountryListView) current().mView;
        ListView lv = list.getLv();
        // The strip's "S" jumps to Saudi Arabia (index 37; row 38 after the header).
        View strip = list.getLetterListView();
        // The strip is taken as 26 equal letter rows; 18.5/26 of its height is the middle of the
        // row at index 18, which is 'S'.
        float y = strip.getHeight() * 18.5f / 26;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Selection 38 is Saudi Arabia's index 37 plus the header row.
        assertEquals(38, lv.getSelectedItemPosition());
        assertEquals("S", list.getLetterOverlay().getText().toString());
        assertEquals(View.VISIBLE, list.getLetterOverlay().getVisibility());
        // Clicking a row closes the picker, and button 0 on the phone screen then shows the chosen
        // code.
        lv.performItemClick(null, 39, 39); // Singapore=+65
        assertEquals("+65", button(0).getTv().getText().toString());
        answers.put("/login/user/checkPhone", "{\"code\":\"1000\",\"exist\":\"1\"}");
        answers.put("/login/user/phoneLogin", OK);
        field(0).setText("81234567");
        // checkPhone with exist=1 sends a known number to the password screen rather than to
        // registration.
        button(1).performClick();
        waitUntil(() -> current() instanceof EnterPhonePasswordFragment);
        // The number reaches the next screen as code-number, here 65-81234567.
        assertEquals("65-81234567", current().getArguments().getString("data"));
        field(0).setText("pw1");
        button(0).performClick();
        assertEquals(OK, result());
        // Request 1 is the login, and its phone field holds the number without the code.
        assertTrue(requests.get(1).matches("/login/user/phoneLogin\\?.*") && requests.get(1).contains("phone=81234567"));
        assertArrayEquals(new String[]{"65", "81234567", "pw1"}, EfunHelper.getSavedPhoneInfo(activity));
    }

    @Test
    public void countryListLetterIndexAndCodes() {
        ((IndexView) current().mView).getBtnPhone().performClick();
        button(0).performClick();
        CountryListView list = (CountryListView) current().mView;
        // A touch at y 0 falls in row 0, 'A'.
        list.getLetterListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        assertEquals(1, list.getLv().getSelectedItemPosition()); // "A" → Argentina
        // 23.5/26 is the middle of row index 23, 'X'; with no country under it, the selection
        // stays at 1.
        list.getLetterListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, list.getLetterListView().getHeight() * 23.5f / 26, 0));
        assertEquals(1, list.getLv().getSelectedItemPosition()); // "X": no country, no jump
        // Sleeping 800 ms and then draining the looper lets the overlay's delayed hide run.
        SystemClock.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getLetterOverlay().getVisibility());
        list.getLv().performItemClick(null, 0, 0); // the header row
        // The header row gives +0.
        assertEquals("+0", button(0).getTv().getText().toString());
        button(0).performClick();
        button(3).performClick(); // quick pick 886, handed back as it is
        assertEquals("+886", button(0).getTv().getText().toString());
    }

    @Test
    public void deviceLoginNotBound() throws Exception {
        answers.put("/login/user/checkMacBind", "{\"code\":\"1000\",\"isBind\":\"0\",\"loginName\":\"\"}");
        answers.put("/login/user/macLogin", OK);
        ((IndexView) current().mView).getBtnMac().performClick();
        // The first dialog confirms the device login; checkMacBind and then macLogin are sent.
        clickDialog();
        assertEquals(OK, result());
        assertTrue(requests.get(0).startsWith("/login/user/checkMacBind?") && requests.get(1).startsWith("/login/user/macLogin?"));
        // One device login leaves both counters at 1 in Efun.db and records mac as the first login
        // type.
        assertEquals(1, EfunDatabase.getSimpleInteger(activity, "Efun.db", "mac_login_count"));
        assertEquals(1, EfunDatabase.getSimpleInteger(activity, "Efun.db", "login_count"));
        assertEquals("mac", EfunDatabase.getSimpleString(activity, "Efun.db", "first_login_type"));
    }

    @Test
    public void deviceLoginBound() throws Exception {
        answers.put("/login/user/checkMacBind", "{\"code\":\"1000\",\"isBind\":\"1\",\"loginName\":\"bob\"}");
        ((IndexView) current().mView).getBtnMac().performClick();
        clickDialog();
        // The bind result comes back asynchronously, so the wait covers both the new dialog and
        // the result stored in ProxyManager.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ProxyManager.getInstance().getCheckMacBindCallbackParam() != null);
        assertEquals("This device is bound to the account bob. Please log in with it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog();
        // Confirming opens account login prefilled with the bound account name, and only the
        // checkMacBind request was sent.
        assertTrue(current() instanceof EfunLoginFragment);
        assertEquals("bob", field(0).getText().toString());
        assertEquals(1, requests.size());
    }

    @Test
    public void userAgreement() {
        // Choice 1 presses OK and choice 2 presses Cancel; the stored agreement value equals the
        // choice, and both return to the index screen.
        for (int choice = 1; choice <= 2; choice++) {
            current().startFragment(new UserAgreementFragment(), "user_agreement");
            UserAgreementFragment page = (UserAgreementFragment) current();
            com.talnora.os.ui.view.UserAgreementView view = (com.talnora.os.ui.view.UserAgreementView) page.mView;
            assertEquals("http://127.0.0.1:18080/dynamic/policy/all/en_US/efun.html", shadowOf(view.getWebView()).getLastLoadedUrl());
            (choice == 1 ? view.getBtnOk() : view.getBtnCancel()).performClick();
            assertEquals(choice, ProxyManager.getInstance().getUserAgreement());
            assertTrue(current() instanceof IndexFragment);
        }
    }
}
