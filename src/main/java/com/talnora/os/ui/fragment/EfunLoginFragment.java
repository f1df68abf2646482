/*
 * Loads the remembered account in initDatas, builds two fields and a button, and fills the fields
 * in initViews. On click it checks the fields before handing them to RequestManager.efunLogin,
 * which closes the activity on success.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Account login: account and password, filled in with the remembered account or with the user
 * name in "data". The argument "sign" (4) gives the screen's colours.
 */
public class EfunLoginFragment extends BaseFragment {

    private BaseEditText etAccount;
    private BasePasswordEditText etPassword;
    private BaseButton btnLogin;
    /**
     * Index 0 holds the remembered account, index 1 its password.
     */
    private String[] savedInfo;

    @Override
    protected View getContentView() {
        final int sign = getArguments().getInt("sign");
        return new BaseRelativeLayout(mContext, sign, null) {
            @Override
            public void initView() {
                // The fields use the next colour style: sign plus 2 in portrait, plus 1 in
                // landscape, e.g. sign 4 gives 6 or 5.
                int fieldSign = sign + (isPortrait ? 2 : 1);
                etAccount = new BaseEditText(mContext, fieldSign);
                etAccount.getEditText().setHint(getString("hint_enter_member_name"));
                addColumnView(etAccount, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                etPassword = new BasePasswordEditText(mContext, fieldSign);
                etPassword.getEt().setHint(getString("hint_password"));
                addColumnView(etPassword, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnLogin = new BaseButton(mContext, false, true);
                btnLogin.setTextColorSign(sign);
                btnLogin.getTv().setText(getString("btn_login"));
                addColumnView(btnLogin, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
            }
        };
    }

    @Override
    protected void initDatas() {
        savedInfo = EfunHelper.getSavedEfunInfo(mContext);
    }

    @Override
    protected void initViews() {
        String userName = getArguments().getString("data");
        // Without a name in "data", both remembered values are shown. With a name, the password is
        // filled in only when that name is the remembered account, so another account's password
        // is never shown.
        if (TextUtils.isEmpty(userName)) {
            etAccount.getEditText().setText(savedInfo[0]);
            etPassword.getEt().setText(savedInfo[1]);
        } else {
            etAccount.getEditText().setText(userName);
            if (userName.equals(savedInfo[0])) {
                etPassword.getEt().setText(savedInfo[1]);
            }
        }
    }

    @Override
    protected void initListeners() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // Both fields are trimmed, so spaces alone count as empty. The account is checked
            // before the password, so only one toast shows.
            String name = etAccount.getEditText().getText().toString().trim();
            String password = etPassword.getEt().getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else {
                // The keyboard is hidden before the request. Errors come back as toasts from
                // RequestManager and leave the fields as they are.
                EfunHelper.hideSoftKeyboard(mContext, v.getWindowToken());
                RequestManager.efunLogin(mContext, name, password);
            }
        }
    }
}
