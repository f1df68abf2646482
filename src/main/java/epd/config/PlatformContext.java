/*
 * A singleton session that init fills from three sources: SDK configuration and string resources,
 * the caller's args map, and the stored login response JSON. Every String field starts as "", and
 * init clears loginType and member before parsing, so an empty or unparsable response leaves no
 * earlier user behind. The uid, sign and timestamp getters read through the member and fall back
 * to "" when none was parsed. Call init before the getters to get values for the current game and
 * role.
 */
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

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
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
        payFrom = EfunResourceUtil.findStringByName(context, "epd_pay_from");
        area = EfunResourceUtil.findStringByName(context, "epd_platform_area");
        version = EfunResourceUtil.findStringByName(context, "epd_platform_version");
        fromType = EfunResourceUtil.findStringByName(context, "epd_from_type");
        packageVersion = EfunLocalUtil.getVersionCode(context);
        // Args are looked up by fixed keys; note that "roleLevel" lands in efunLevel.
        serverCode = arg(args, "serverCode");
        roleId = arg(args, "roleId");
        efunLevel = arg(args, "roleLevel");
        // Reset first, so a second init with no stored login drops the previous user instead of
        // keeping a stale member.
        loginType = "";
        member = null;
        String response = EfunLoginHelper.fetchLoginReponse(context);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                loginType = json.optString("loginType", "");
                // optString defaults to "", so any response that parses yields a non-null member,
                // even one with empty uid, sign and timestamp.
                member = new Member(json.optString("userid", ""), json.optString("sign", ""), json.optString("timestamp", ""));
            } catch (Exception e) {
                // If the JSON does not parse, the error is logged and loginType and member keep
                // their reset values ("" and null).
                EfunLogUtil.logE("efun", e);
            }
        }
    }

    private static String arg(Map<String, String> args, String key) {
        // A null map or a missing key gives "". For example, args {roleId: "42"} sets roleId to
        // "42" and serverCode to "".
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

    /** The signed-in user's facts are the member's; "" when no one is signed in. */
    public String getUid() {
        // Returns "" rather than null when no one is signed in, so callers can put it straight
        // into request params.
        return member == null ? "" : member.getUid();
    }

    public String getSign() {
        return member == null ? "" : member.getSign();
    }

    public String getTimestamp() {
        return member == null ? "" : member.getTimestamp();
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
