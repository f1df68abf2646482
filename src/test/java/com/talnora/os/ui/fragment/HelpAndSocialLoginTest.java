/*
 * Exercises the login activity's help centre, account upgrade, phone sign-up, password change,
 * email binding, UUID copy and social sign-in through LoginScreenTestBase. Each test registers
 * JSON answers for login-server paths, clicks views found in the current fragment, and waits for
 * the next screen, a toast or a dialog. It then checks the recorded requests, the credentials
 * EfunHelper saved, or the activity's result. Request indices count only /login/ paths in arrival
 * order, so the assertions depend on the order in which the steps trigger requests.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Parcelable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.os.utils.EfunHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSocialLoginTest extends LoginScreenTestBase {
    /**
     * A success body with code 1000; result() compares the activity's returned data with this
     * string exactly.
     */
    private static final String OK = "{\"code\":\"1000\",\"message\":\"ok\",\"userid\":\"9\"}";
    /**
     * Served as the image field of the vercode answer; the test only checks that the captcha view
     * ends up with a drawable.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Matches only the exact text of a TextView anywhere under the current fragment, so a line
     * with extra characters does not count.
     */
    private boolean shows(String text) {
        for (TextView tv : find(current().mView, TextView.class, new ArrayList<>())) if (text.equals(tv.getText().toString())) return true;
        return false;
    }

    /**
     * Callers must be on IndexFragment, otherwise the cast fails; it returns the help-centre view
     * that the click opens.
     */
    private HelpCenterView help() {
        ((IndexView) current().mView).getBtnProblem().performClick();
        return (HelpCenterView) current().mView;
    }

    @Test
    public void helpCentreOffersUpgradeOnlyToUnboundDevice() {
        // A parent that is not null means the upgrade button is in the layout; with no bind result
        // recorded it is shown.
        assertNotNull(help().getBtnUpgrade().getParent());
        // Recording a bound device in ProxyManager's singleton makes a newly built help view leave
        // the button out.
        ProxyManager.getInstance().setCheckMacBindCallbackParam(new com.talnora.os.bean.CheckMacBindCallbackParam("bob", true));
        assertNull(new HelpCenterView(activity).getBtnUpgrade().getParent());
    }

    @Test
    public void upgradeToAccountNeedsAgreementThenBinds() throws Exception {
        // These are the answers for the three kinds of call the upgrade flow makes: the bind
        // check, the captcha image and the bind itself.
        answers.put("/login/user/checkMacBind", "{\"code\":\"1000\",\"isBind\":\"0\",\"loginName\":\"\"}");
        answers.put("/login/user/vercode", "{\"code\":\"1000\",\"image\":\"" + PNG + "\"}");
        answers.put("/login/user/macBindAccount", "{\"code\":\"1000\",\"message\":\"ok\"}");
        help().getBtnUpgrade().performClick();
        waitUntil(() -> current() instanceof ChooseBindMethodFragment);
        // On ChooseBindMethodFragment, button 0 leads to the account register form.
        button(0).performClick();
        EfunRegisterView view = (EfunRegisterView) current().mView;
        waitUntil(() -> view.getVercodeLayout().getVisibility() == View.VISIBLE);
        assertNotNull(view.getIvVercode().getDrawable());
        // Refresh fetches another captcha; waiting for three recorded requests makes sure it has
        // gone out before the form is filled.
        view.getBtnRefresh().performClick();
        waitUntil(() -> requests.size() == 3);
        view.getEtAccount().setText("carol");
        view.getEtPassword().setText("pw9");
        view.getEtVercode().setText("x7k");
        // The first click clears the agreement tick, so registering is refused with a toast and
        // the request count stays at three.
        view.getIvAgree().performClick();
        view.getBtnRegister().performClick();
        settle();
        assertEquals("Please agree to the User Agreement first.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, requests.size());
        view.getIvAgree().performClick();
        view.getBtnRegister().performClick();
        waitUntil(() -> current() instanceof IndexFragment);
        // The fourth request is the bind; the password is sent as toMd5 of the typed text, not as
        // typed.
        String bind = requests.get(3);
        assertTrue(bind, bind.startsWith("/login/user/macBindAccount?") && bind.contains("loginName=carol")
                && bind.contains("vercode=x7k") && bind.contains("loginPwd=" + EfunStringUtil.toMd5("pw9", false)));
        ((IndexView) current().mView).getBtnMac().performClick();
        clickDialog();
        assertEquals("This device is bound to the account carol. Please log in with it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(4, requests.size());
    }

    @Test
    public void phoneSignUpOfNewNumber() throws Exception {
        answers.put("/login/user/checkPhone", "{\"code\":\"1000\",\"exist\":\"0\"}");
        answers.put("/login/user/phoneVercode", "{\"code\":\"1000\"}");
        answers.put("/login/user/phoneRegister", OK);
        ((IndexView) current().mView).getBtnPhone().performClick();
        // Plays back the country picker's return with request code 100 and result code 101,
        // carrying dialling code 65 in 'data'.
        current().onActivityResult(100, 101, new Intent().putExtra("data", "65"));
        field(0).setText("81234567");
        button(1).performClick();
        waitUntil(() -> current() instanceof PhoneRegisterFragment);
        PhoneRegisterView view = (PhoneRegisterView) current().mView;
        // The register screen shows the code with a '+' in front, followed by the number.
        assertEquals("+65 81234567", view.getTvPhoneNumber().getText().toString());
        view.getBtnVercode().performClick();
        waitUntil(() -> "The code has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        view.getEtVercode().setText("1234");
        view.getEtPassword().setText("pw1");
        view.getBtnRegister().performClick();
        assertEquals(OK, result());
        // Request 1 is the code request with type=1 and request 2 is the registration carrying the
        // typed code.
        assertTrue(requests.get(1).contains("type=1") && requests.get(2).startsWith("/login/user/phoneRegister?")
                && requests.get(2).contains("vercode=1234"));
        // The saved phone info holds code, number and password, in that order.
        assertArrayEquals(new String[]{"65", "81234567", "pw1"}, EfunHelper.getSavedPhoneInfo(activity));
    }

    @Test
    public void changePassword() throws Exception {
        answers.put("/login/user/changePwd", "{\"code\":\"1002\",\"message\":\"Old password is wrong\"}");
        // Stores a remembered account and password, which the password form then prefills.
        EfunHelper.saveValuesByEfunDES(activity, new String[]{"alice", "old"});
        help().getBtnChangePwd().performClick();
        // On the choice screen, button 0 opens the account password form; button 1, used further
        // down, opens the phone form.
        button(0).performClick();
        // its own form: account, old and new password (masked), its own button
        assertTrue(shows("Change password"));
        assertEquals("alice", field(0).getText().toString());
        assertEquals("Old password", field(1).getHint().toString());
        assertEquals("New password", field(2).getHint().toString());
        assertTrue(field(2).getTransformationMethod() instanceof PasswordTransformationMethod);
        field(1).setText("bad");
        field(2).setText("new1");
        button(0).performClick();
        // Code 1002 keeps the form open and shows the server's message as a toast.
        waitUntil(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof HelpAccountFragment);
        // The old password is sent as toMd5 of the typed text.
        assertTrue(requests.get(0).contains("oldPwd=" + EfunStringUtil.toMd5("bad", false)));
        // the remembered account: its remembered password follows the change
        answers.put("/login/user/changePwd", "{\"code\":\"1000\"}");
        field(1).setText("old");
        button(0).performClick();
        waitUntil(() -> current() instanceof ChooseBindMethodFragment);
        // On success the flow goes back to the choice screen, and the remembered password becomes
        // the new one.
        assertArrayEquals(new String[]{"alice", "new1"}, EfunHelper.getSavedEfunInfo(activity));
        // phone accounts: another one's change leaves the remembered one alone
        EfunHelper.savePhoneValuesByEfunDES(activity, new String[]{"65", "8123", "old"});
        // Two phone changes run in turn, first for another number and then for the remembered one;
        // phone accounts are written as code-number, so saved '65' and '8123' appear as 65-8123.
        for (String[] change : new String[][]{{"65-9999", "other"}, {"65-8123", "new2"}}) {
            button(1).performClick();
            // The field is prefilled with the remembered phone each time, including after the
            // change to the other number.
            assertEquals("65-8123", field(0).getText().toString());
            field(0).setText(change[0]);
            field(1).setText("old");
            field(2).setText(change[1]);
            button(0).performClick();
            waitUntil(() -> current() instanceof ChooseBindMethodFragment);
            // Only the change to 65-8123 replaces the saved password at index 2 with new2; the
            // change to 65-9999 leaves 'old'.
            assertEquals(change[0].equals("65-8123") ? "new2" : "old", EfunHelper.getSavedPhoneInfo(activity)[2]);
        }
    }

    @Test
    public void bindEmailChecksFormatFirst() throws Exception {
        help().getBtnBindEmail().performClick();
        button(0).performClick();
        field(0).setText("alice");
        field(1).setText("pw");
        field(2).setText("a@b");
        button(0).performClick();
        settle();
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        answers.put("/login/user/bindEmail", "{\"code\":\"1000\",\"email\":\"a@b.co\",\"phone\":\"65-8123\"}");
        field(2).setText("a@b.co");
        button(0).performClick();
        // The answer's email and phone are shown on two lines of one text view.
        waitUntil(() -> shows("Bound email: a@b.co\nBound phone: 65-8123"));
        // The form body is URL-encoded, so '@' is sent as %40.
        assertTrue(requests.get(0).contains("email=a%40b.co"));
    }

    @Test
    public void uuidCopyAndContact() {
        help().getBtnUUID().performClick();
        button(0).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copying puts EfunLocalUtil's device UUID on the clipboard as the first item of the
        // primary clip.
        assertEquals(EfunLocalUtil.getEfunUUID(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // finishFragment goes back to the help centre so that its contact button can be clicked.
        current().finishFragment();
        ((HelpCenterView) current().mView).getBtnContactCS().performClick();
        assertTrue(shows("Contact us: service@example.com"));
        button(0).performClick();
        // The contact screen's button starts FragmentContainerActivity, which is checked by class
        // name.
        assertEquals("epd.module.FragmentContainerActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookLoginEndsInThirdPartyLogin() throws Exception {
        answers.put("/login/user/thirdLogin", OK);
        // the SDK's init provider, as Android creates it at process start
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        ((IndexView) current().mView).getBtnFb().performClick();
        // The Facebook button starts FacebookActivity for a result; that intent carries the login
        // request parcelable that the result below is built from.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The arguments are token string, application id and user id, in that order, so the
        // request is expected to send fbtoken as accessToken and fb42 as thirdId.
        AccessToken token = new AccessToken("fbtoken", "1234567890", "fb42", Arrays.asList("public_profile"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // LoginClient.Result.createTokenResult is reached through reflection to build the same
        // success result the Facebook activity would send back.
        Method create = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, token));
        // Handing the result to the activity runs the SDK callback, which leads to the thirdLogin
        // request and to the activity finishing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(OK, result());
        assertTrue(requests.get(0).startsWith("/login/user/thirdLogin?") && requests.get(0).contains("thirdPlate=fb")
                && requests.get(0).contains("thirdId=fb42") && requests.get(0).contains("accessToken=fbtoken"));
    }

    @Test
    public void googleCancelKeepsIndex() throws Exception {
        ((IndexView) current().mView).getBtnGoogle().performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());
        // A cancelled result with null data comes back the way a dismissed sign-in does.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
        // After cancelling, the index screen stays, the activity is not finishing and no request
        // was sent.
        assertTrue(current() instanceof IndexFragment);
        assertFalse(activity.isFinishing());
        assertTrue(requests.isEmpty());
    }
}
