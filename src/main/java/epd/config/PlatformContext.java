package epd.config;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import epd.config.bean.Member;

import org.json.JSONObject;

import java.util.Map;

/**
 * The platform session: the game, the signed-in user (from the stored login response) and the
 * role that opened the platform pages.
 */
public class PlatformContext {
    private static PlatformContext instance;

    private String gameCode = "";
    private String language = "";
    private String uid = "";
    private String sign = "";
    private String timestamp = "";
    private String loginType = "";
    private String serverCode = "";
    private String roleId = "";
    private String efunLevel = "";
    private String payFrom = "";
    private String area = "";
    private String version = "";
    private String packageVersion = "";
    private String fromType = "";
    private Member member;

    public static synchronized PlatformContext getInstance() {
        if (instance == null) {
            instance = new PlatformContext();
        }
        return instance;
    }

    /** Fills the session from the settings, the stored login response and the page args. */
    public void init(Context context, Map<String, String> args) {
        gameCode = EfunResConfiguration.getGameCode(context);
        language = EfunResConfiguration.getSDKLanguage(context);
        payFrom = setting(context, "epd_pay_from");
        area = setting(context, "epd_platform_area");
        version = setting(context, "epd_platform_version");
        fromType = setting(context, "epd_from_type");
        packageVersion = EfunLocalUtil.getVersionCode(context);
        serverCode = arg(args, "serverCode");
        roleId = arg(args, "roleId");
        efunLevel = arg(args, "roleLevel");
        uid = sign = timestamp = loginType = "";
        member = null;
        String response = EfunLoginHelper.fetchLoginReponse(context);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                uid = json.optString("userid", "");
                sign = json.optString("sign", "");
                timestamp = json.optString("timestamp", "");
                loginType = json.optString("loginType", "");
                member = new Member(uid, sign, timestamp);
            } catch (Exception e) {
                EfunLogUtil.logE("efun", e);
            }
        }
    }

    private static String setting(Context context, String name) {
        String value = EfunResourceUtil.findStringByName(context, name);
        return value == null ? "" : value;
    }

    private static String arg(Map<String, String> args, String key) {
        return args == null || args.get(key) == null ? "" : args.get(key);
    }

    public Member getMember() {
        return member;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getArea() {
        return area;
    }

    public String getVERSION() {
        return version;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getFromType() {
        return fromType;
    }
}
