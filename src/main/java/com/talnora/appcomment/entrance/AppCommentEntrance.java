/*
 * Decides whether to show an in-app comment page for the current role, and opens it if so. init
 * fetches a remote switch config once and caches it in the singleton. startAppComment then matches
 * custom key/value pairs or a stored login count against that config, and asks the server whether
 * the role has already commented. Only on server code "1000" does it build a signed URL and start
 * AppCommentActivity. Paths that end without opening the page go through closeListener, and
 * recordCount maintains the counter that checkLoginCount reads, so init must have delivered its
 * config before startAppComment can ever succeed.
 */
package com.talnora.appcomment.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.appcomment.AppCommentActivity;
import com.talnora.appcomment.bean.AppCommentBean;
import com.talnora.appcomment.bean.CheckCommentBean;
import com.talnora.appcomment.callback.OnAppCommentListener;
import com.talnora.appcomment.http.CheckCommentCommand;
import com.talnora.appcomment.utils.BuildRequestUtils;
import com.talnora.appcomment.utils.Manager;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.SwitchAppCommentBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCommentEntrance {

    /**
     * Single shared instance, created on the first getInstance call and kept for the process
     * lifetime so the cached switch config survives between calls.
     */
    private static AppCommentEntrance mAppCommentEntrance;

    /**
     * Switch config stored by init's callback; it stays null until a successful "e1000" response
     * arrives, and every check below treats null as "do not show".
     */
    private SwitchAppCommentBean swithCommentBean;

    /**
     * Status-check endpoints, recomputed from the resource configuration on each alreadyComment
     * call, so values from an earlier call are overwritten rather than appended to again.
     */
    private String preferredUrl;
    private String spareUrl;

    private CheckCommentCommand checkCommentCommand;

    private AppCommentEntrance() {

    }

    public static AppCommentEntrance getInstance() {

        if (null == mAppCommentEntrance) {
            mAppCommentEntrance = new AppCommentEntrance();
        }
        return mAppCommentEntrance;
    }

    public void init(Context cxt) {
        // The callback accepts only code "e1000" and reads the "appcomment" string under "data"
        // into the bean; a parse failure is printed and leaves any previously stored bean in
        // place.
        EfunSwitchHelper.switchInitByTypeNames(cxt, "appcomment", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(final SwitchParameters switchParameters) {
                if (null != switchParameters && "e1000".equals(switchParameters.getCode())) {
                    try {
                        JSONObject job = new JSONObject(switchParameters.getResponse()).getJSONObject("data");
                        job.put("code", "e1000");
                        swithCommentBean = new SwitchAppCommentBean(job.getString("appcomment"));
                        if (null != swithCommentBean)
                            EfunLogUtil.logI("======>appcomment :" + swithCommentBean.getRawdata());
                        else
                            EfunLogUtil.logE("switchParameters.getSwitchAppCommentBean()=" + switchParameters.getResponse());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Registers the listener on Manager before starting the activity so the opened page can report
     * back through it; a null URL, meaning the config carried no page URL, closes instead.
     */
    private void showAppCommentView(Activity act, String serverCode, String roleName, String roleId, OnAppCommentListener appCommentListener) {

        String url = createUrl(act, serverCode, roleName, roleId);
        Manager.getInstance().setAppCommentListener(appCommentListener);
        if (!TextUtils.isEmpty(url)) {
            // log only the base part; the query carries the login sign
            EfunLogUtil.logI("appcomment url: " + url.substring(0, url.indexOf('?')));
            Intent intent = new Intent(act, AppCommentActivity.class);
            intent.putExtra(AppCommentActivity.COMMENT_URL, url);
            act.startActivity(intent);
        } else {
            EfunLogUtil.logE("appcomment url is null");
            closeListener(act, appCommentListener);
        }

    }

    /**
     * Login-count-only entry point: the page is considered only when the stored count for
     * recordKey is listed in the config condition.
     */
    public void startAppComment(Activity act, String serverCode, String roleName, String roleId, String recordKey,
                                OnAppCommentListener appCommentListener) {
        if (checkLoginCount(act, recordKey)) {
            alreadyComment(act, serverCode, roleId, roleName, appCommentListener);
        } else {
            closeListener(act, appCommentListener);
        }
    }

    public void startAppComment(Activity act, String serverCode, String roleName, String roleId, String recordKey, Map<String, String> map,
                                OnAppCommentListener appCommentListener) {
        // The custom check runs first and short-circuits, so the stored login count is read only
        // when no custom key/value matched.
        if (checkCustomCondition(map) || checkLoginCount(act, recordKey)) {
            alreadyComment(act, serverCode, roleId, roleName, appCommentListener);
        } else {
            closeListener(act, appCommentListener);
        }
    }

    /**
     * Returns true on the first key whose user value appears in the config's comma-separated list
     * for that key. Example: config value for "vip" is "3,5" and map is {"vip":"5"}; the split
     * gives ["3","5"], which contains "5", so the result is true. Matching is exact string
     * equality, so "05" or " 5" would not match, and keys with an empty config value or empty user
     * value are skipped.
     */
    private boolean checkCustomCondition(Map<String, String> map) {
        boolean result = false;
        if (null != swithCommentBean && null != map && map.size() >= 1) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                String customizedValue = swithCommentBean.getCustomizedValue(key, "");
                if (TextUtils.isEmpty(customizedValue)) {
                    continue;
                }
                String uservalue = map.get(key);
                if (TextUtils.isEmpty(uservalue)) {
                    continue;
                }
                List<String> values = Arrays.asList(customizedValue.split(","));
                if (values.contains(uservalue)) {
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * Compares the stored count against a comma-separated list of exact counts, not a threshold.
     * Example: condition "3,10" with count 3 gives "3", which is listed, so true; count 4 gives
     * false. An empty condition or missing config always yields false.
     */
    private boolean checkLoginCount(Context context, String recordKey) {
        boolean result = false;
        if (null != swithCommentBean && !TextUtils.isEmpty(swithCommentBean.getCondition())) {
            int count = EfunDatabase.getSimpleInteger(context, "Efun.db", recordKey);
            EfunLogUtil.logI("record count = " + count);
            List<String> condition = Arrays.asList(swithCommentBean.getCondition().split(","));
            if (condition.contains(String.valueOf(count))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the page URL from the configured base plus a query made from game code, role, server
     * and the saved login's userid, sign and timestamp. When no login response is stored, those
     * three fields are left unset but the URL is still built.
     */
    private String createUrl(Context cxt, String serverCode, String roleName, String roleId) {
        String url = null;
        if (null != swithCommentBean && !TextUtils.isEmpty(swithCommentBean.getUrl())) {
            AppCommentBean bean = new AppCommentBean();
            bean.setGameCode(EfunResConfiguration.getGameCode(cxt));
            bean.setRoleId(roleId);
            bean.setServerCode(serverCode);
            String reponse = EfunLoginHelper.fetchLoginReponse(cxt);
            if (!TextUtils.isEmpty(reponse)) {
                try {
                    JSONObject jsonObject = new JSONObject(reponse);
                    bean.setUserId(jsonObject.optString("userid", ""));
                    bean.setLoginSign(jsonObject.optString("sign", ""));
                    bean.setLoginTimestamp(jsonObject.optString("timestamp", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                EfunLogUtil.logI(" loginInfo is null");
            }
            url = swithCommentBean.getUrl() + "?" + BuildRequestUtils.buildParam(bean);
        }
        return url;
    }

    private void alreadyComment(final Activity act, final String serverCode, final String roleId, final String roleName, final OnAppCommentListener appCommentListener) {
        preferredUrl = EfunResConfiguration.getActivityPreferredUrl(act);
        spareUrl = EfunResConfiguration.getActivitySpareUrl(act);
        if (TextUtils.isEmpty(preferredUrl) && TextUtils.isEmpty(spareUrl)) {
            EfunLogUtil.logI("app comment url is null");
            closeListener(act, appCommentListener);
        } else {
            if (preferredUrl.endsWith("/")) {
                preferredUrl = preferredUrl + "common_commentstatus.shtml";
            } else {
                preferredUrl = preferredUrl + "/" + "common_commentstatus.shtml";
            }
            if (spareUrl.endsWith("/")) {
                spareUrl = spareUrl + "common_commentstatus.shtml";
            } else {
                spareUrl = spareUrl + "/" + "common_commentstatus.shtml";
            }
            CheckCommentBean bean = new CheckCommentBean();
            bean.setServerCode(serverCode);
            bean.setRoleId(roleId);
            bean.setGameCode(EfunResConfiguration.getGameCode(act));
            String reponse = EfunLoginHelper.fetchLoginReponse(act);
            if (!TextUtils.isEmpty(reponse)) {
                try {
                    JSONObject jsonObject = new JSONObject(reponse);
                    bean.setUserId(jsonObject.optString("userid", ""));
                    bean.setLoginSign(jsonObject.optString("sign", ""));
                    bean.setLoginTimestamp(jsonObject.optString("timestamp", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                EfunLogUtil.logI(" loginInfo is null");
            }
            // The command is given both endpoints plus the request bean carrying the same login
            // fields that createUrl sends.
            checkCommentCommand = new CheckCommentCommand(preferredUrl, spareUrl, bean);
            checkCommentCommand.setCommandMsg("waiting...");
            checkCommentCommand.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand cmd) {
                    if (null != cmd) {
                        if (!TextUtils.isEmpty(cmd.getResponse())) {
                            try {
                                String response = cmd.getResponse();
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.optString("code");
                                // "1000" means the role may comment, so the page opens; "1003"
                                // means it already commented; any other code, an unparsable body,
                                // an empty response or a null command all end in closeListener.
                                if ("1000".equals(code)) {
                                    showAppCommentView(act, serverCode, roleName, roleId, appCommentListener);

                                } else if ("1003".equals(code)) {
                                    EfunLogUtil.logI("app has already commmented!");
                                    closeListener(act, appCommentListener);
                                } else {
                                    EfunLogUtil.logE("code = " + code + " can't be identified!");
                                    closeListener(act, appCommentListener);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeListener(act, appCommentListener);
                            }
                        } else {
                            EfunLogUtil.logI("app commment preferredUrl response is null ");
                            closeListener(act, appCommentListener);
                        }
                    } else {
                        EfunLogUtil.logI("app commment cmd is null ");
                        closeListener(act, appCommentListener);
                    }
                }
            });

            // Runs the status check asynchronously; its outcome arrives only through the callback
            // set above.
            new EfunCommandAsyncTask(act, checkCommentCommand).asyncExcute();
        }
    }


    /**
     * Delivers onClose through runOnUiThread so listeners can touch views. With a null activity
     * the listener is never notified, and any exception or error raised while posting is swallowed
     * so the caller's flow is not interrupted.
     */
    private void closeListener(Activity activity, final OnAppCommentListener appCommentListener) {
        if (null != activity) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appCommentListener.onClose();
                    }
                });
            } catch (Exception | Error e) {
                //eat exception
            }

        }

    }

    /**
     * Reads the stored value for recordKey, adds one and writes it back; the caller decides which
     * events count, and checkLoginCount later compares this exact number with the config
     * condition.
     */
    public void recordCount(Context cxt, String recordKey) {
        int count = EfunDatabase.getSimpleInteger(cxt, "Efun.db", recordKey);
        count++;
        EfunDatabase.saveSimpleInteger(cxt, "Efun.db", recordKey, count);
        EfunLogUtil.logI("登录次数：" + count);
    }

}
