/*
 * Bridges a web page to native code: its @JavascriptInterface methods let page scripts read
 * session and device data, start an image upload, update PlatformRedDotInfo, switch pages and push
 * account fields into the shared Member. getInfoByKey serialises maps built from the
 * PlatformContext singleton and the device into JSON text. getSdkImage chains ImagePicker,
 * RequestManager.uploadImage and a script run on mEfunWebView, so its answer comes back later
 * through the page function named in the request. The other methods parse a JSON argument, map
 * known names to PlatformRedDotInfo updates, an EventBus event or Member setters, and return an
 * empty string.
 */
package epd.widget.webview;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;
import com.talnora.core.tools.EfunJSONUtil;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.module.CS.CSContainFr;
import epd.utils.CommonUtil;
import epd.utils.ImagePicker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaPlatformNative2JS extends PlatNative2JS {
    /**
     * Fetched once when the object is built; every params method reads this same instance.
     */
    PlatformContext platformContext = PlatformContext.getInstance();
    private Context mContext;
    private WeakReference<Fragment> mFragment;
    private EfunWebView mEfunWebView;

    /**
     * mContext is kept apart from the superclass, and getSdkImage does nothing while it is null.
     */
    public SeaPlatformNative2JS(Context ctx, EfunWebView efunWebView) {
        super(ctx, efunWebView);
        mContext = ctx;
        mEfunWebView = efunWebView;
    }

    /**
     * fragment.getContext() is null for a fragment not yet attached, which then disables
     * getSdkImage.
     */
    public SeaPlatformNative2JS(Fragment fragment, EfunWebView efunWebView) {
        this(fragment.getContext(), efunWebView);
        mFragment = new WeakReference<>(fragment);
    }

    /**
     * Page scripts call this with one of four key names; the JSON text is built fresh on every
     * call.
     */
    @Override
    @JavascriptInterface
    public String getInfoByKey(String key) {
        // Unknown keys return an empty string; a serialisation failure in toJson makes the result
        // null.
        String info = "";
        switch (key) {
            case "deviceInfo":
                info = toJson(getDeviceInfoParams());
                break;
            case "gameInfo":
                info = toJson(getGameInfoParams());
                break;
            case "platformInfo":
                info = toJson(getPlatformInfoParams());
                break;
            case "all":
                // The answer for "all" is a JSON object whose three values are strings holding
                // JSON texts, so the page must parse each value again.
                info = toJson(getAllParams());
                break;
            default:
                break;
        }
        return info;
    }

    @JavascriptInterface
    public String getSdkImage(String keyJson) {
        EfunLogUtil.logD("efun", "getSdkImage keyJson:" + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                // A missing callback field leaves func empty, so the script becomes a bare
                // parenthesised object and no page function is called.
                final String func = jsonObject.optString("callback", "");
                // The picker is launched from the activity that ImagePicker.init received, not
                // from this bridge's context; mContext only feeds the upload.
                if (mContext != null) {
                    ImagePicker.getInstance().csPick(new ImagePicker.Callback() {
                        @Override
                        public void onSuccess(String name, String hexData) {
                            // Runs after the user has picked the image and ImagePicker has shrunk
                            // it; name and hexData go to the upload unchanged.
                            RequestManager.uploadImage(mContext, name, hexData, new CommonUtil.UploadImageCallback() {
                                @Override
                                public void success(String imageUrl) {
                                    if (mEfunWebView != null) {
                                        // JSONObject.quote escapes the URL; with func "onImg" and
                                        // URL "a.jpg" the script is onImg({"imageUrl":"a.jpg"}).
                                        String js = func + "({\"imageUrl\":" + JSONObject.quote(imageUrl) + "})";
                                        mEfunWebView.executeJavascript(js);
                                    }
                                }

                                @Override
                                public void fail() {

                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                // Covers invalid keyJson as well as anything thrown while starting the picker.
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }

    @JavascriptInterface
    public String dismissNewMessage(String keyJson) {
        EfunLogUtil.logD("efun", "dismissNewMessage keyJson: " + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                // optString gives an empty string for a missing field, which matches no case, so
                // unknown modules change nothing.
                String moduleName = jsonObject.optString("module");
                switch (moduleName) {
                    case "message":
                        PlatformRedDotInfo.getInstance().updateValue("1-3-1");
                        break;
                    case "cs":
                        PlatformRedDotInfo.getInstance().updateValue("3");
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the method still returns an empty string.
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }

    @JavascriptInterface
    public String convertSdkPage(String keyJson) {
        EfunLogUtil.logD("convertSdkPage keyJson: " + keyJson);
        if (!TextUtils.isEmpty(keyJson)) {
            try {
                JSONObject jsonObject = new JSONObject(keyJson);
                String pageName = jsonObject.optString("pageName");
                switch (pageName) {
                    case "csReply":
                        // Handled by whatever subscribes to CsRedirectEvent on the default
                        // EventBus; any other pageName is ignored.
                        EventBus.getDefault().post(new CSContainFr.CsRedirectEvent("3-4"));
                        break;
                }
            } catch (JSONException e) {
                EfunLogUtil.logE("ESDK", e);
            }
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public void setSDKMsg(String keyJson) {
        EfunLogUtil.logD("setSdkMsg keyJson: " + keyJson);

        Member member = PlatformContext.getInstance().getMember();
        // Without a Member in PlatformContext nothing is parsed or stored.
        if (member == null) {
            EfunLogUtil.logD("平台会员信息为空，请检查是否已获取会员信息");
            return;
        }
        try {
            // Only this constructor can throw JSONException, since the opt getters never do, so
            // once keyJson parses every present field is applied.
            JSONObject jsonObject = new JSONObject(keyJson);
            JSONObject memberInfo = jsonObject.optJSONObject("memberInfo");
            if (memberInfo != null) {
                JSONObject dailyInfo = memberInfo.optJSONObject("dailyLoginInfo");
                if (dailyInfo != null) {
                    if (dailyInfo.has("isGetSigninGift")) {
                        // optBoolean yields false and optInt 0 when a present value cannot be read
                        // as that type, and that default is stored.
                        member.setGetSigninGift(dailyInfo.optBoolean("isGetSigninGift"));
                    }
                    if (dailyInfo.has("isSignin")) {
                        member.setIsSignin(dailyInfo.optBoolean("isSignin"));
                    }
                    if (dailyInfo.has("signinDays")) {
                        member.setSigninDays(dailyInfo.optInt("signinDays"));
                    }
                }

                // Level fields are independent, so a page can send goldValue alone without
                // resetting experience or level.
                JSONObject memberLevelInfo = memberInfo.optJSONObject("memberLevelInfo");
                if (memberLevelInfo != null) {
                    if (memberLevelInfo.has("goldValue")) {
                        member.setGoldValue(memberLevelInfo.optInt("goldValue"));
                    }
                    if (memberLevelInfo.has("memberLevel")) {
                        member.setMemberLevel(memberLevelInfo.optInt("memberLevel"));
                    }
                    if (memberLevelInfo.has("experienceValue")) {
                        member.setExperienceValue(memberLevelInfo.optInt("experienceValue"));
                    }
                    if (memberLevelInfo.has("levelupExp")) {
                        member.setLevelupExp(memberLevelInfo.optInt("levelupExp"));
                    }
                    if (memberLevelInfo.has("currentExp")) {
                        member.setCurrentExp(memberLevelInfo.optInt("currentExp"));
                    }
                }
            }

            // userInfo is read even when memberInfo is absent; the two blocks do not depend on
            // each other.
            JSONObject userInfo = jsonObject.optJSONObject("userInfo");
            if (userInfo != null) {
                JSONObject emailInfo = userInfo.optJSONObject("emailInfo");
                if (emailInfo != null) {
                    if (emailInfo.has("emailInfo")) {
                        member.setEmail(emailInfo.optString("emailInfo"));
                    }
                    if (emailInfo.has("isAuthEmail")) {
                        // Booleans become "1" or "0" here and for isAuthPhone and isVip, since
                        // these setters take text.
                        member.setBindEmail(emailInfo.optBoolean("isAuthEmail") ? "1" : "0");
                    }
                    if (emailInfo.has("encryptEmail")) {
                        member.setEncryptEmail(emailInfo.optString("encryptEmail"));
                    }
                    // The email key is updated whenever emailInfo is present, whichever of its
                    // fields were sent.
                    PlatformRedDotInfo.getInstance().updateValue("__kEmailVerifyIdStr__");
                }

                JSONObject phoneInfo = userInfo.optJSONObject("phoneInfo");
                if (phoneInfo != null) {
                    if (phoneInfo.has("telecomOperator")) {
                        member.setTelecomOperator(phoneInfo.optString("telecomOperator"));
                    }
                    if (phoneInfo.has("phone")) {
                        member.setPhone(phoneInfo.optString("phone"));
                    }
                    if (phoneInfo.has("isAuthPhone")) {
                        member.setIsAuthPhone(phoneInfo.optBoolean("isAuthPhone") ? "1" : "0");
                        if (userInfo.optBoolean("isAuthPhone")) {
                            PlatformRedDotInfo.getInstance().updateValue("__kPhoneVerifyIdStr__");
                        }
                    }
                    if (phoneInfo.has("md5Phone")) {
                        member.setMd5Phone(phoneInfo.optString("md5Phone"));
                    }
                    // Likewise, the phone key is updated whenever phoneInfo is present.
                    PlatformRedDotInfo.getInstance().updateValue("__kPhoneVerifyIdStr__");
                }

                // icon, address and the flags below change the Member without touching
                // PlatformRedDotInfo.
                if (userInfo.has("icon")) {
                    member.setIcon(userInfo.optString("icon"));
                }
                if (userInfo.has("username")) {
                    member.setUsername(userInfo.optString("username"));
                    // Each profile field (username, sex, area, profession, favoriteGames,
                    // birthday) also updates the same personal-info key.
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("bindEfunAccount")) {
                    member.setBindEfunAccount(userInfo.optBoolean("bindEfunAccount"));
                    // The member key is updated only when bindEfunAccount is true.
                    if (userInfo.optBoolean("bindEfunAccount")) {
                        PlatformRedDotInfo.getInstance().updateValue("__kMemberIdStr__");
                    }
                }
                if (userInfo.has("isGetBindPhoneGift")) {
                    member.setIsGetBindPhoneGift(userInfo.optBoolean("isGetBindPhoneGift"));
                }
                if (userInfo.has("address")) {
                    member.setAddress(userInfo.optString("address"));
                }

                if (userInfo.has("sex")) {
                    member.setSex(userInfo.optString("sex"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("area")) {
                    member.setArea(userInfo.optString("area"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("profession")) {
                    member.setProfession(userInfo.optString("profession"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("favoriteGames")) {
                    member.setFavoriteGames(userInfo.optString("favoriteGames"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("birthday")) {
                    // birthday is read as a long, while birthdayStr below is stored as text and
                    // updates no key.
                    member.setBirthday(userInfo.optLong("birthday"));
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                if (userInfo.has("birthdayStr")) {
                    member.setBirthdayStr(userInfo.optString("birthdayStr"));
                }

                if (userInfo.has("isFinished")) {
                    member.setIsFinished(userInfo.optBoolean("isFinished"));
                }
                if (userInfo.has("isGetAward")) {
                    member.setIsGetAward(userInfo.optBoolean("isGetAward"));
                }
                if (userInfo.has("isVip")) {
                    member.setIsVip(userInfo.optBoolean("isVip") ? "1" : "0");
                }

            }
        } catch (JSONException e) {
            // Only reached for unparsable keyJson, in which case the Member is untouched.
            EfunLogUtil.logE("ESDK", e);
        }

    }

    /**
     * Returns null when EfunJSONUtil cannot serialise the map, after logging the error.
     */
    private String toJson(Map<String, String> map) {
        String json = null;
        try {
            json = EfunJSONUtil.map2jsonString(map);
        } catch (JSONException e) {
            EfunLogUtil.logE("js调原生设置时出现异常:" + e.getMessage());
        }
        return json;
    }

    /**
     * Each value is the JSON text of one group, so a group that fails to serialise is stored as
     * null.
     */
    private Map<String, String> getAllParams() {
        Map<String, String> all = new HashMap<>();
        all.put("deviceInfo", toJson(getDeviceInfoParams()));
        all.put("gameInfo", toJson(getGameInfoParams()));
        all.put("platformInfo", toJson(getPlatformInfoParams()));
        return all;
    }

    /**
     * 获取gameInfo 相关字段
     */
    private Map<String, String> getGameInfoParams() {
        Map<String, String> params = new HashMap<>();
        // Values go in exactly as PlatformContext returns them; HashMap accepts nulls.
        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("gameCode", platformContext.getGameCode());
        params.put("userid", platformContext.getUid());
        params.put("serverCode", platformContext.getServerCode());
        params.put("roleLevel", platformContext.getEfunLevel());
        params.put("channel", platformContext.getPayFrom());
        params.put("loginType", platformContext.getLoginType());
        params.put("roleId", platformContext.getRoleId());
        return params;
    }

    /**
     * 获取platformInfo 相关字段
     */
    private Map<String, String> getPlatformInfoParams() {
        Map<String, String> params = new HashMap<>();
        // Concatenation turns the uid into text, so a null uid appears as "null" here but stays
        // null under gameInfo.
        params.put("userid", "" + platformContext.getUid());
        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("language", platformContext.getLanguage());
        params.put("version", platformContext.getVERSION());
        params.put("platform", platformContext.getArea());
        params.put("packageVersion", platformContext.getPackageVersion());
        params.put("fromType", platformContext.getFromType());
        return params;
    }

    /**
     * 构造设备信息
     */
    private Map<String, String> getDeviceInfoParams() {
        // deviceType and systemVersion are always present; the remaining entries need getContext()
        // to be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", Build.MODEL);
        params.put("systemVersion", EfunLocalUtil.getOsVersion());
        if (getContext() != null) {
            params.put("mac", EfunLocalUtil.getLocalMacAddress(getContext()));
            params.put("imei", EfunLocalUtil.getLocalImeiAddress(getContext()));
            params.put("ip", EfunLocalUtil.getLocalIpAddress(getContext()));
            // getNetworkOperator returns the numeric operator code, or an empty string when the
            // device is not registered on a network.
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null, and simOperator is then left out.
            if (tm != null) {
                params.put("simOperator", tm.getNetworkOperator());
            }
        }
        return params;
    }
}
