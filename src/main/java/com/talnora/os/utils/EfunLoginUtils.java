/*
 * Keeps one shared list of login methods in display order and tracks the account bound to the
 * device. initLoginSwitch first fills the list from a built-in order, then asks the switch service
 * for a server order and replaces the list when a usable reply arrives; getLoginOrderBeans returns
 * whichever list is current at call time. Both list builders drop methods whose third-party SDK is
 * absent and sort what is left. The bound account name is kept under "efun_mac_username" in
 * "Efun.db" and mirrored into ProxyManager as a CheckMacBindCallbackParam, and a login counter is
 * stored in the same database.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.ServerOrderBean;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class EfunLoginUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EfunLoginUtils efunLoginUtils;
    /**
     * Starts empty until initLoginSwitch runs; it is replaced as a whole by the builders' results
     * rather than edited in place.
     */
    private ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<LoginOrderBean>();
    //是否用的是本地配置
    private boolean isDefault;

    private EfunLoginUtils() {
    }

    public static EfunLoginUtils getInstance() {
        if (efunLoginUtils == null) {
            efunLoginUtils = new EfunLoginUtils();
        }
        return efunLoginUtils;
    }

    /**
     * 得到登陆顺序
     *
     * @param context
     */
    public void initLoginSwitch(final Context context) {
        //先用本地的配置
        loginOrderBeans = getDefaultOrder(context);

        //然后请求服务器配置
        EfunSwitchHelper.switchInitByTypeNames(context, "login", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                // The server list is used only when the code is "e1000" and the "login" value is
                // non-empty; any other reply keeps the local order set just before the request.
                String resultCode = switchParameters.getCode();
                if ("e1000".equals(resultCode)) {
                    String loginJson = switchParameters.getSwitchByKey("login");
                    if (!TextUtils.isEmpty(loginJson)) {
                        // getServerOrder builds a new list, so a caller still holding the old
                        // reference keeps the local order unchanged.
                        loginOrderBeans = getServerOrder(context, loginJson);
                    }
                }
            }
        });

    }

    /**
     * 根据本地保存的mac登录账户初始化绑定状态<br>
     *
     * @param context
     */
    public void initMacBindStatus(Context context) {

        // Cleared first so that, with no saved name, the param ends up null rather than left over
        // from an earlier call.
        ProxyManager.getInstance().setCheckMacBindCallbackParam(null);

        //读取已保存的mac登录账户
        String userName = EfunDatabase.getSimpleString(context,
                "Efun.db",
                "efun_mac_username");
        if (!TextUtils.isEmpty(userName)) {
            // A saved name is taken to mean the device is already bound, so isReg is passed as
            // true.
            CheckMacBindCallbackParam param = new CheckMacBindCallbackParam(userName, true);
            ProxyManager.getInstance().setCheckMacBindCallbackParam(param);
        }
    }

    /**
     * 网络请求结果赋值给Callback
     *
     * @param cxt
     */
    private void setMacBindParamFromServer(final Context cxt) {

        //这里判断是否私有地址或者获得授权
        if (EfunLocalUtil.isPrivateUUID(cxt)
                || PermissionUtil
                .requestPermissions_STORAGE((Activity) cxt, 33)) {
            // Runs only when the UUID check passes or the storage permission request (request code
            // 33) returns true; cxt must be an Activity for the cast to succeed.
            RequestManager.checkMacHasBound(cxt, new CheckMAcBindOrNot() {

                @Override
                public void onFinish(boolean isReg, String username) {
                    // The param is always replaced, but saveBindUserName stores only a non-empty
                    // username, so an empty reply leaves the earlier saved name in the database.
                    CheckMacBindCallbackParam param = new CheckMacBindCallbackParam(username, isReg);
                    ProxyManager.getInstance().setCheckMacBindCallbackParam(param);

                    //保存mac登录账户
                    saveBindUserName(cxt, username);
                }
            });
        }


    }

    /**
     * 保存绑定账号
     *
     * @param context
     * @param bindUserName
     */
    public void saveBindUserName(Context context, String bindUserName) {
        if (!TextUtils.isEmpty(bindUserName)) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db",
                    "efun_mac_username", bindUserName);
        }
    }

    /**
     * 保存登入一次
     **/
    public void saveLoginCount(Context cxt) {
        // Read, add one, write back: a stored count of 4 becomes 5.
        int loginCount = getLoginCount(cxt);
        loginCount++;
        EfunDatabase.saveSimpleInteger(cxt, "Efun.db",
                "login_count", loginCount);
        EfunLogUtil.logI("登录次数：" + loginCount);
    }

    /**
     * 获取登录次数
     **/
    public int getLoginCount(Context cxt) {
        return EfunDatabase.getSimpleInteger(cxt,
                "Efun.db", "login_count");
    }

    /**
     * 判断当前版本是否在逗号分隔的版本列表中
     *
     * @param context
     * @param server
     * @return
     */
    private boolean isCurrentVersion(Context context, String server) {
        boolean isTrue = false;
        // Null or empty input gives no entries and so false; otherwise an item must equal the
        // version code exactly, e.g. "10,11" with code "11" is true while "10, 11" is false
        // because of the space.
        String[] serverSupport = TextUtils.isEmpty(server) ? new String[0] : server.split(",");
        for (String install : serverSupport) {
            if (install.equals(EfunLocalUtil.getVersionCode(context))) {
                isTrue = true;
                break;
            }
        }

        return isTrue;
    }

    /**
     * 使用服务端登录列表的数组
     *
     * @param context
     * @param loginJson
     * @return
     */
    private ArrayList<LoginOrderBean> getServerOrder(Context context, String loginJson) {
        EfunLogUtil.logD("使用服务端配置初始化登录");
        isDefault = false;

        // Gson maps the login JSON onto ServerOrderBean, whose logintype list holds one
        // LoginOrderBean per login method with its type and version list.
        ServerOrderBean serverOrderBean = new Gson().fromJson(loginJson, ServerOrderBean.class);
        ArrayList<LoginOrderBean> serverBeans = serverOrderBean.getLogintype();
        ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<LoginOrderBean>();

        for (LoginOrderBean beans : serverBeans) {
            //跳过版本列表中包含当前版本的登录方式
            if (isCurrentVersion(context, beans.getVersion())) {
                // The version field lists app versions where this method is hidden: an entry with
                // "5,6" is dropped when the version code is "6".
                continue;
            }

            switch (beans.getLogintype()) {
                // The server sends "phonelogin"; it is renamed to "phone_login" so it matches the
                // type name getDefaultOrder uses.
                case "phonelogin":
                    if (ThirdSdkUtil.hasPhone(context)) {
                        //转换为本地使用的登录类型名
                        beans.setLogintype("phone_login");
                        loginOrderBeans.add(beans);
                    }
                    break;
                // efun and mac are kept without any SDK check, fb, google, vk and twitter need
                // ThirdSdkUtil to report their SDK, and unknown types reach default and are
                // dropped.
                case "efun":
                    loginOrderBeans.add(beans);
                    break;
                case "mac":
                    loginOrderBeans.add(beans);
                    break;
                case "fb":
                    if (ThirdSdkUtil.hasFb(context)) {
                        loginOrderBeans.add(beans);
                    }
                    break;
                case "google":
                    if (ThirdSdkUtil.hasGoogle(context)) {
                        loginOrderBeans.add(beans);
                    }
                    break;
                case "vk":
                    if (ThirdSdkUtil.hasVk(context)) {
                        loginOrderBeans.add(beans);
                    }
                    break;
                case "twitter":
                    if (ThirdSdkUtil.hasTwitter(context)) {
                        loginOrderBeans.add(beans);
                    }
                    break;
                default:
                    break;
            }
        }

        // Sorted by LoginOrderBean's natural ordering, so server entries need not arrive in
        // display order.
        Collections.sort(loginOrderBeans);

        return loginOrderBeans;
    }

    /**
     * 使用本地的登录数组
     *
     * @param context
     * @return
     */
    private ArrayList<LoginOrderBean> getDefaultOrder(Context context) {
        EfunLogUtil.logD("使用本地配置初始化登录");
        isDefault = true;

        ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<LoginOrderBean>();
        //mac
        LoginOrderBean macBeans = new LoginOrderBean();
        // Built-in orders run 1 to 7 for mac, phone, efun, google, fb, twitter and vk; mac and
        // efun are always added, so with no optional SDK the list holds only orders 1 and 3.
        macBeans.setLogintype("mac");
        macBeans.setOrder(1);
        loginOrderBeans.add(macBeans);

        //phone
        if (ThirdSdkUtil.hasPhone(context)) {
            LoginOrderBean phoneBeans = new LoginOrderBean();
            phoneBeans.setLogintype("phone_login");
            phoneBeans.setOrder(2);
            loginOrderBeans.add(phoneBeans);
        }

        //efun
        LoginOrderBean efunBeans = new LoginOrderBean();
        efunBeans.setLogintype("efun");
        efunBeans.setOrder(3);
        loginOrderBeans.add(efunBeans);

        //google
        if (ThirdSdkUtil.hasGoogle(context)) {
            LoginOrderBean googleBeans = new LoginOrderBean();
            googleBeans.setLogintype("google");
            googleBeans.setOrder(4);
            loginOrderBeans.add(googleBeans);
        }

        //fb
        if (ThirdSdkUtil.hasFb(context)) {
            LoginOrderBean fbBeans = new LoginOrderBean();
            fbBeans.setLogintype("fb");
            fbBeans.setOrder(5);
            loginOrderBeans.add(fbBeans);
        }

        //twitter
        if (ThirdSdkUtil.hasTwitter(context)) {
            LoginOrderBean twitterBeans = new LoginOrderBean();
            twitterBeans.setLogintype("twitter");
            twitterBeans.setOrder(6);
            loginOrderBeans.add(twitterBeans);
        }

        //vk
        if (ThirdSdkUtil.hasVk(context)) {
            LoginOrderBean vkBeans = new LoginOrderBean();
            vkBeans.setLogintype("vk");
            vkBeans.setOrder(7);
            loginOrderBeans.add(vkBeans);
        }


        //排序
        Collections.sort(loginOrderBeans);

        return loginOrderBeans;
    }

    /**
     * Returns the live list, which is the local order until a usable server reply replaces it.
     */
    public ArrayList<LoginOrderBean> getLoginOrderBeans() {
        return loginOrderBeans;
    }
}
