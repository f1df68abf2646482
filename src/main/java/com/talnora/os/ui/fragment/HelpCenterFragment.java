/*
 * Help menu that routes each button to a follow-up screen. Email binding and password change open
 * ChooseBindMethodFragment with modes 3 and 2, while contact and UUID open their own fragments.
 * The upgrade button checks whether this device is already bound to an account. It uses the result
 * cached in ProxyManager when present, and otherwise asks RequestManager and caches the answer. A
 * bound device gets a dialog offering to log in as the bound user; an unbound one opens
 * ChooseBindMethodFragment with mode 1.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.utils.EfunHelper;

public class HelpCenterFragment extends BaseFragment{

    private HelpCenterView helpCenterView;

    @Override
    protected View getContentView() {
        return new HelpCenterView(mContext);
    }

    @Override
    protected void initViews() {
        helpCenterView = (HelpCenterView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        helpCenterView.getBtnBindEmail().setOnClickListener(this);
        helpCenterView.getBtnChangePwd().setOnClickListener(this);
        helpCenterView.getBtnContactCS().setOnClickListener(this);
        // The upgrade button can be absent from the view, so its listener is set only when it
        // exists.
        if(helpCenterView.getBtnUpgrade() != null){
            helpCenterView.getBtnUpgrade().setOnClickListener(this);
        }
        helpCenterView.getBtnUUID().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == helpCenterView.getBtnBindEmail()){
            startFragment(new ChooseBindMethodFragment(),"choose_bind_method_fragment", 3);
        }else
        if(v == helpCenterView.getBtnChangePwd()){
            startFragment(new ChooseBindMethodFragment(),"choose_bind_method_fragment", 2);
        }else
        if(v == helpCenterView.getBtnContactCS()){
            startFragment(new ContactCsFragment(),"contact_cs_fragment");
        }else if(v == helpCenterView.getBtnUpgrade()){
            final CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
            // With no cached result, the check runs only if the device uses a private UUID or
            // requestPermissions_STORAGE (request code 32) returns true; otherwise this click does
            // nothing.
            if(checkMacBindCallbackParam == null){
                if(EfunLocalUtil.isPrivateUUID(mContext)||
                        PermissionUtil.requestPermissions_STORAGE((Activity)mContext,32)){
                    RequestManager.checkMacHasBound(mContext, new CheckMAcBindOrNot() {
                        @Override
                        public void onFinish(boolean hasBound,String username) {
                            // Caching the answer lets later clicks here, or device login on
                            // IndexFragment, skip the network check.
                            ProxyManager.getInstance().setCheckMacBindCallbackParam(new CheckMacBindCallbackParam(username,hasBound));
                            if(hasBound){
                                showHasBoundDialog(username);
                            }else{
                                startFragment(new ChooseBindMethodFragment(),"choose_bind_method_fragment", 1);
                            }
                        }
                    });
                }
            }else {
                if (checkMacBindCallbackParam.isHasBound()) {
                    showHasBoundDialog(checkMacBindCallbackParam.getUserName());
                } else {
                    startFragment(new ChooseBindMethodFragment(), "choose_bind_method_fragment", 1);
                }
            }
        }else if(v == helpCenterView.getBtnUUID()){
            startFragment(new ShowUUIDFragment(),"show_fragment_fragment");
        }
    }

    /**
     * Formats the "dialog_has_bound" string with the bound user name; the single positive button
     * picks a login screen from the name's shape.
     */
    private void showHasBoundDialog(final String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String msg = EfunHelper.getString(mContext,"dialog_has_bound");
        msg = String.format(msg,userName);
        builder.setMessage(msg);
        builder.setPositiveButton(EfunHelper.getString(mContext,"btn_login_immediately"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A name of digits, one hyphen and digits, such as "1-234", goes to the phone
                // password screen. Any other name, such as "player1", opens EfunLoginFragment in
                // mode 4 with the name passed along.
                if (userName.matches("^\\d+-\\d+$")) {
                    startFragment(new EnterPhonePasswordFragment(),
                            "enter_phone_password_fragment", userName);
                } else {
                    startFragment(new EfunLoginFragment(),"efun_login_fragment", 4,userName);
                }
            }
        });
        builder.show();
    }
}
