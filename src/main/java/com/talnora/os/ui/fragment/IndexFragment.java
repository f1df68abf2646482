/*
 * Login entry screen that wires each available login button to its path: account, phone, Facebook,
 * Google, Twitter, VK, device (MAC) login, and a help center link. Device login first shows a
 * reminder dialog. It then reads the bind-check result cached in ProxyManager, or fetches and
 * caches it, together with mac_login_count stored in Efun.db. A device already bound to an account
 * is steered toward logging in as that account. An unbound device that has used device login
 * before sees a warning offering to become a member or start the game; a first-time one logs in
 * directly. When opened with "mac" as its "data" argument, that warning appears at creation unless
 * the cached check says the device is bound.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;

public class IndexFragment extends BaseFragment {

    private IndexView indexView;

    @Override
    protected View getContentView() {
        return new IndexView(mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The warning shows both when no check result is cached yet and when the cached one says
        // the device is unbound.
        if (getArguments() != null) {
            String loginType = getArguments().getString("data");
            if (!TextUtils.isEmpty(loginType)) {
                if ("mac".equals(loginType)) {
                    CheckMacBindCallbackParam param = ProxyManager.getInstance().getCheckMacBindCallbackParam();
                    if (param == null || (!param.isHasBound())) {
                        showRemindDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        indexView = (IndexView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        // The view can omit any login option in either its icon form or its plain form, so each
        // listener is set only when its button exists; the problem button is set without a check.
        if (indexView.getBtnEfunLogin() != null && indexView.getBtnEfunLogin().getImg() != null) {
            indexView.getBtnEfunLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnPhoneLogin() != null && indexView.getBtnPhoneLogin().getImg() != null) {
            indexView.getBtnPhoneLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnMacLogin() != null && indexView.getBtnMacLogin().getImg() != null) {
            indexView.getBtnMacLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnFbLogin() != null && indexView.getBtnFbLogin().getImg() != null) {
            indexView.getBtnFbLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnVkLogin() != null && indexView.getBtnVkLogin().getImg() != null) {
            indexView.getBtnVkLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnGoogleLogin() != null && indexView.getBtnGoogleLogin().getImg() != null) {
            indexView.getBtnGoogleLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnTwitterLogin() != null && indexView.getBtnTwitterLogin().getImg() != null) {
            indexView.getBtnTwitterLogin().getImg().setOnClickListener(this);
        }
        if (indexView.getBtnFb() != null) {
            indexView.getBtnFb().setOnClickListener(this);
        }
        if (indexView.getBtnGoogle() != null) {
            indexView.getBtnGoogle().setOnClickListener(this);
        }
        if (indexView.getBtnTwitter() != null) {
            indexView.getBtnTwitter().setOnClickListener(this);
        }
        if (indexView.getBtnVk() != null) {
            indexView.getBtnVk().setOnClickListener(this);
        }
        if (indexView.getBtnEfun() != null) {
            indexView.getBtnEfun().setOnClickListener(this);
        }
        if (indexView.getBtnMac() != null ) {
            indexView.getBtnMac().setOnClickListener(this);
        }
        if (indexView.getBtnPhone() != null) {
            indexView.getBtnPhone().setOnClickListener(this);
        }
            indexView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so this matches the icon of the MAC login button when that
        // button exists, or the plain MAC button. Every branch below follows the same pattern.
        if (indexView.getBtnMacLogin() != null && v == indexView.getBtnMacLogin().getImg() || v == indexView.getBtnMac()) {
            // The whole device-login flow is deferred until the user presses OK on the reminder
            // dialog.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
                    // With no cached result, the server check runs only if the device uses a
                    // private UUID or the storage permission request (code 31) returns true;
                    // otherwise nothing follows.
                    if (checkMacBindCallbackParam == null) {
                        if (EfunLocalUtil.isPrivateUUID(mContext) ||
                                PermissionUtil.requestPermissions_STORAGE((Activity) mContext, 31)) {
                            RequestManager.checkMacHasBound(mContext, new CheckMAcBindOrNot() {
                                @Override
                                public void onFinish(boolean hasBound, String userName) {
                                    // Caches the bind result for later clicks here and in
                                    // HelpCenterFragment, and stores the returned user name
                                    // through EfunLoginUtils whether or not the device is bound.
                                    ProxyManager.getInstance().setCheckMacBindCallbackParam(new CheckMacBindCallbackParam(userName, hasBound));
                                    EfunLoginUtils.getInstance().saveBindUserName(mContext,userName);
                                    if (hasBound) {
                                        showHasBoundDialog(userName);
                                    } else {
                                        // A count of 1 or more means device login was used before,
                                        // so the warning dialog comes first; a count of 0 logs in
                                        // at once.
                                        int macLoginCount = EfunDatabase.getSimpleInteger(mContext, "Efun.db", "mac_login_count");
                                        if (macLoginCount >= 1) {
                                            showRemindDialog();
                                        } else {
                                            RequestManager.macLogin(mContext);
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        // A cached result skips the server call. An unbound device still needs a
                        // private UUID or the storage permission before the count decides between
                        // the warning and a direct login.
                        if (checkMacBindCallbackParam.isHasBound()) {
                            showHasBoundDialog(checkMacBindCallbackParam.getUserName());
                        } else {
                            int macLoginCount = EfunDatabase.getSimpleInteger(mContext, "Efun.db", "mac_login_count");
                            if (EfunLocalUtil.isPrivateUUID(mContext) ||
                                    PermissionUtil.requestPermissions_STORAGE((Activity) mContext, 31)) {
                                if (macLoginCount >= 1) {
                                    showRemindDialog();
                                } else {
                                    RequestManager.macLogin(mContext);
                                }
                            }
                        }
                    }
                }
            };
            showMacLoginRemindDialog(listener);
        } else if (indexView.getBtnEfunLogin() != null && v == indexView.getBtnEfunLogin().getImg() || v == indexView.getBtnEfun()) {
            startFragment(new EfunLoginFragment(), "efun_login_fragment", 4);
        } else if (indexView.getBtnPhoneLogin() != null && v == indexView.getBtnPhoneLogin().getImg() || v == indexView.getBtnPhone()) {
            startFragment(new EnterPhoneAccountFragment(), "enter_phone_account_fragment", 1);
        } else if (indexView.getBtnFbLogin() != null && v == indexView.getBtnFbLogin().getImg() || v == indexView.getBtnFb()) {
            // Each social login hands RequestManager the provider object that ProxyManager holds
            // for it.
            RequestManager.facebookLogin(mContext, ProxyManager.getInstance().getEfunFacebookProxy());
        } else if (indexView.getBtnGoogleLogin() != null && v == indexView.getBtnGoogleLogin().getImg() || v == indexView.getBtnGoogle()) {
            RequestManager.googleLogin(mContext, ProxyManager.getInstance().getGoogleSignIn());
        } else if (indexView.getBtnTwitterLogin() != null && v == indexView.getBtnTwitterLogin().getImg() || v == indexView.getBtnTwitter()) {
            RequestManager.twitterLogin(mContext, ProxyManager.getInstance().getEfTwitterProxy());
        } else if (indexView.getBtnVkLogin() != null && v == indexView.getBtnVkLogin().getImg() || v == indexView.getBtnVk()) {
            RequestManager.vkLogin(mContext);
        } else if(v == indexView.getBtnProblem()){
              startFragment(new HelpCenterFragment(),"help_center_fragment");//登录遇到问题按钮
        }
    }

    /**
     * A bound name of digits, hyphen and digits opens the phone password screen; anything else
     * opens EfunLoginFragment in mode 4 with that name.
     */
    private void showHasBoundDialog(final String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String msg = EfunHelper.getString(mContext, "dialog_has_bound");
        msg = String.format(msg, userName);
        builder.setMessage(msg);
        builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (userName.matches("^\\d+-\\d+$")) {
                    startFragment(new EnterPhonePasswordFragment(),
                            "enter_phone_password_fragment", userName);
                } else {
                    startFragment(new EfunLoginFragment(), "efun_login_fragment", 4, userName);
                }
            }
        });
        builder.show();
    }

    /**
     * Warning for device login without a bound account. "become_member" opens
     * ChooseBindMethodFragment in mode 1, and "start_game" goes ahead with device login anyway.
     */
    private void showRemindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(EfunHelper.getString(mContext, "remind"));
        builder.setMessage(EfunHelper.getString(mContext, "warning_message"));
        builder.setNegativeButton(EfunHelper.getString(mContext, "become_member"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startFragment(new ChooseBindMethodFragment(), "choose_bind_method_fragment", 1);
            }
        });
        builder.setPositiveButton(EfunHelper.getString(mContext, "start_game"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestManager.macLogin(mContext);
            }
        });
        builder.show();
    }

    /**
     * 弹出dialog，提醒用户需要权限和接下来的操作
     */
    private void showMacLoginRemindDialog(DialogInterface.OnClickListener callback) {
        // Only a positive button is set, so the callback runs only when OK is pressed. Closing the
        // dialog any other way ends the device-login attempt.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(EfunHelper.getString(mContext, "remind"));
        builder.setMessage(EfunHelper.getString(mContext, "mac_login_remind_dialog"));
        builder.setPositiveButton(EfunHelper.getString(mContext, "btn_ok"), callback);
        builder.show();
    }
}
