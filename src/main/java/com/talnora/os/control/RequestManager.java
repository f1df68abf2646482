/*
 * Builds and sends the login screens' requests and turns the answers into callbacks. Every public
 * method starts from baseParams (game code and language) and adds its own fields, hashing
 * passwords with MD5 before they leave the device. It then hands the fields to request, which
 * posts to the configured server base URL plus the path. Login methods end in login, which saves
 * the credentials and then calls loginSuccess; bind methods end in bind, which records the bound
 * name before calling the screen. Social logins first sign in through the platform SDK, then post
 * its id and token through thirdLoginCallBack.
 */
package com.talnora.os.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.callback.OnThirdLoginCallBack;
import com.talnora.os.login.google.GoogleSignIn;
import com.talnora.os.login.twitter.EfTwitterProxy;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the login screens to the login server ("efunLoginPreferredUrl"), and the one path
 * every successful login ends in.
 */
public class RequestManager {

    /** The login server's success code. */
    private static final String SUCCESS = "1000";

    /** Answer of the phone number check. */
    public interface OnPhoneChecked {
        /**
         * registered is true only when the server's "exist" field is exactly "1"; message is the
         * server's text, or empty if the answer has none.
         */
        void onFinish(boolean registered, String message);
    }

    /** A screen request's answer when the server says SUCCESS. */
    public interface OnRequestSuccess {
        /**
         * Called only for an answer whose "code" is SUCCESS, so a screen gets no call at all when
         * a request fails.
         */
        void onSuccess(JSONObject json);
    }

    /**
     * Asks whether this device's UUID is already bound to an account. isBind must be exactly "1"
     * to count as bound, and loginName is empty when the server sends none. The callback never
     * runs on a network error or a non-SUCCESS answer.
     */
    public static void checkMacHasBound(Context context, final CheckMAcBindOrNot callback) {
        Map<String, String> params = baseParams(context);
        params.put("uuid", EfunLocalUtil.getEfunUUID(context));
        request(context, "user/checkMacBind", params, new OnRequestSuccess() {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onFinish("1".equals(json.optString("isBind")), json.optString("loginName"));
            }
        });
    }

    /**
     * Logs in with the device alone, sending its UUID, MAC and IMEI. No credentials are stored,
     * and the login type "mac" makes loginSuccess count this login in mac_login_count.
     */
    public static void macLogin(final Context context) {
        Map<String, String> params = baseParams(context);
        params.put("uuid", EfunLocalUtil.getEfunUUID(context));
        params.put("mac", EfunLocalUtil.getLocalMacAddress(context));
        params.put("imei", EfunLocalUtil.getLocalImeiAddress(context));
        login(context, "user/macLogin", params, "mac", null);
    }

    public static void efunLogin(final Context context, final String loginName, final String password) {
        Map<String, String> params = baseParams(context);
        params.put("loginName", loginName);
        // Only the MD5 hash is sent. The typed password itself is what the Runnable below hands to
        // saveValuesByEfunDES, and only after SUCCESS, so a rejected password is never remembered.
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        login(context, "user/login", params, "efun", new Runnable() {
            @Override
            public void run() {
                EfunHelper.saveValuesByEfunDES(context, new String[]{loginName, password});
            }
        });
    }

    public static void checkPhoneAccount(Context context, String areaCode, String phone, final OnPhoneChecked callback) {
        Map<String, String> params = baseParams(context);
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        request(context, "user/checkPhone", params, new OnRequestSuccess() {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onFinish("1".equals(json.optString("exist")), json.optString("message"));
            }
        });
    }

    /**
     * Works like efunLogin for a phone account: area code, phone and typed password are remembered
     * only after SUCCESS, and the login type recorded is "phone".
     */
    public static void phoneLogin(final Context context, final String areaCode, final String phone, final String password) {
        Map<String, String> params = baseParams(context);
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        login(context, "user/phoneLogin", params, "phone", new Runnable() {
            @Override
            public void run() {
                EfunHelper.savePhoneValuesByEfunDES(context, new String[]{areaCode, phone, password});
            }
        });
    }

    /**
     * Posts a login; on success runs onSuccess (remembering the credentials), then the success path.
     */
    private static void login(final Context context, String path, Map<String, String> params,
                              final String loginType, final Runnable onSuccess) {
        request(context, path, params, new OnRequestSuccess() {
            @Override
            public void onSuccess(JSONObject json) {
                // Credentials are saved before loginSuccess, so they are already stored by the
                // time the result reaches the game.
                if (onSuccess != null) {
                    onSuccess.run();
                }
                loginSuccess(context, loginType, json);
            }
        });
    }

    /**
     * Every successful login: stores and counts it, keeps its user for tracking, and returns it to
     * the game with RESULT_OK.
     */
    private static void loginSuccess(Context context, String loginType, JSONObject json) {
        // The raw response text is both stored and returned to the game unchanged in the extra
        // "data".
        String response = json.toString();
        EfunLoginHelper.saveLoginReponse(context, response);
        EfunDataCenter.getInstance().setUserId(json.optString("userid"));
        EfunLoginUtils.getInstance().saveLoginCount(context);
        if ("mac".equals(loginType)) {
            // Counts device logins only: the stored value is read and written back plus one, e.g.
            // a stored 2 becomes 3.
            int macLoginCount = EfunDatabase.getSimpleInteger(context, "Efun.db", "mac_login_count");
            EfunDatabase.saveSimpleInteger(context, "Efun.db", "mac_login_count", macLoginCount + 1);
        }
        // first_login_type is written only while it is empty, so it keeps the type of the first
        // successful login. E.g. after a first "mac" login, later "fb" logins leave it as "mac".
        if (EfunDatabase.getSimpleString(context, "Efun.db", "first_login_type").isEmpty()) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "first_login_type", loginType);
        }
        // Only an Activity context receives the result and is finished. With any other context the
        // login is still saved and counted, but nothing is returned or closed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", response));
            activity.finish();
        }
    }

    /**
     * context must be an Activity, as the cast shows. proxy should be the instance ProxyManager
     * holds, because only that instance receives the forwarded activity results.
     */
    public static void facebookLogin(Context context, EfunFacebookProxy proxy) {
        proxy.fbLogin((Activity) context, thirdLoginCallBack(context, "fb"));
    }

    public static void googleLogin(Context context, GoogleSignIn googleSignIn) {
        googleSignIn.startSignIn((Activity) context, thirdLoginCallBack(context, "google"));
    }

    public static void twitterLogin(Context context, EfTwitterProxy proxy) {
        proxy.twitterLogin((Activity) context, thirdLoginCallBack(context, "twitter"));
    }

    /**
     * Unlike the other three, the VK proxy is fetched from ProxyManager here. That call also
     * creates it, so later results can be forwarded to it.
     */
    public static void vkLogin(Context context) {
        ProxyManager.getInstance().getEfVkProxy().vkLogin((Activity) context, thirdLoginCallBack(context, "vk"));
    }

    /** A signed-in user logs in to the login server; a cancel or an SDK error leaves the screen as it is. */
    private static OnThirdLoginCallBack thirdLoginCallBack(final Context context, final String thirdPlate) {
        return new OnThirdLoginCallBack() {
            @Override
            public void onSuccess(String thirdId, String token) {
                // The platform name, e.g. "fb", is sent to the server as thirdPlate and is also
                // the login type loginSuccess records.
                Map<String, String> params = baseParams(context);
                params.put("thirdPlate", thirdPlate);
                params.put("thirdId", thirdId);
                params.put("accessToken", token);
                params.put("uuid", EfunLocalUtil.getEfunUUID(context));
                login(context, "user/thirdLogin", params, thirdPlate, null);
            }

            @Override
            public void onFailure(String message) {
                // The failure is only logged, so the user stays on the screen and may try again.
                EfunLogUtil.logD("efun", thirdPlate + " login: " + message);
            }
        };
    }

    /** The captcha of the register screen, a base64 image in "image". */
    public static void loadVercode(Context context, OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("uuid", EfunLocalUtil.getEfunUUID(context));
        request(context, "user/vercode", params, callback);
    }

    /** Upgrades the device account to the account loginName. */
    public static void macBindAccount(Context context, String loginName, String password, String vercode,
                                      OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("uuid", EfunLocalUtil.getEfunUUID(context));
        params.put("loginName", loginName);
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        params.put("vercode", vercode);
        // The answer reaches callback through bind, which records the binding first.
        bind(context, "user/macBindAccount", params, loginName, callback);
    }

    /** Upgrades the device account to the phone account "areaCode-phone". */
    public static void macBindPhone(Context context, String areaCode, String phone, String vercode, String password,
                                    OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("uuid", EfunLocalUtil.getEfunUUID(context));
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        params.put("vercode", vercode);
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        // The bound name joins code and number with a dash, e.g. areaCode "81" and phone "123"
        // give "81-123".
        bind(context, "user/macBindPhone", params, areaCode + "-" + phone, callback);
    }

    /** A bound device logs in as userName from now on. */
    private static void bind(final Context context, String path, Map<String, String> params, final String userName,
                             final OnRequestSuccess callback) {
        request(context, path, params, new OnRequestSuccess() {
            @Override
            public void onSuccess(JSONObject json) {
                // The bound name is put into the shared state and saved before the screen's
                // callback runs, so the screen already sees the device as bound when it reacts.
                ProxyManager.getInstance().setCheckMacBindCallbackParam(new CheckMacBindCallbackParam(userName, true));
                EfunLoginUtils.getInstance().saveBindUserName(context, userName);
                callback.onSuccess(json);
            }
        });
    }

    /** Sends a verification code to the phone: type 1 to sign up, 2 to bind the device. */
    public static void phoneVercode(Context context, String areaCode, String phone, int type, OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        // type is sent as text, e.g. 2 becomes "2".
        params.put("type", String.valueOf(type));
        request(context, "user/phoneVercode", params, callback);
    }

    /** Signs up a new phone number and logs in with it. */
    public static void phoneRegister(final Context context, final String areaCode, final String phone, String vercode,
                                     final String password) {
        Map<String, String> params = baseParams(context);
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        params.put("vercode", vercode);
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        // A successful registration is itself a login: the answer goes through loginSuccess with
        // type "phone" and closes the screen.
        login(context, "user/phoneRegister", params, "phone", new Runnable() {
            @Override
            public void run() {
                EfunHelper.savePhoneValuesByEfunDES(context, new String[]{areaCode, phone, password});
            }
        });
    }

    /** loginName is an account or a phone account "code-number". */
    public static void changePassword(Context context, String loginName, String oldPassword, String newPassword,
                                      OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("loginName", loginName);
        params.put("oldPwd", EfunStringUtil.toMd5(oldPassword, false));
        params.put("newPwd", EfunStringUtil.toMd5(newPassword, false));
        request(context, "user/changePwd", params, callback);
    }

    /** Binds the email; the answer holds the user's bound "email" and "phone". */
    public static void bindEmail(Context context, String loginName, String password, String email,
                                 OnRequestSuccess callback) {
        Map<String, String> params = baseParams(context);
        params.put("loginName", loginName);
        params.put("loginPwd", EfunStringUtil.toMd5(password, false));
        params.put("email", email);
        request(context, "user/bindEmail", params, callback);
    }

    private static Map<String, String> baseParams(Context context) {
        // A new map for each request, so the fields one caller adds never reach another request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        return params;
    }

    /**
     * Posts to the login server off the main thread. No answer shows the network error, an answer
     * other than SUCCESS shows the server's message; only SUCCESS reaches the callback.
     */
    private static void request(final Context context, String path, final Map<String, String> params,
                                final OnRequestSuccess callback) {
        // execute runs off the main thread through EfunCommandAsyncTask, and post(params) sends
        // the fields. The URL is set on the command below, before it runs.
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() {
                post(params);
            }
        };
        // The path is appended to the configured base URL, e.g. "user/login" follows it.
        // setCommandMsg tags the command with the same path.
        String url = EfunStringUtil.checkUrl(EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl"));
        command.setPreferredUrl(url + path);
        command.setCommandMsg(path);
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                JSONObject json;
                // An empty, missing or malformed response fails to parse here and is treated the
                // same as no answer.
                try {
                    json = new JSONObject(cmd.getResponse());
                } catch (Exception e) {
                    json = null;
                }
                if (json == null) {
                    Toast.makeText(context, EfunHelper.getString(context, "toast_network_error"), Toast.LENGTH_SHORT).show();
                } else if (!SUCCESS.equals(json.optString("code"))) {
                    Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    callback.onSuccess(json);
                }
            }
        });
        // Only starts the request: this method returns at once, and the callback runs once the
        // answer arrives.
        new EfunCommandAsyncTask(context, command).asyncExcute();
    }
}
