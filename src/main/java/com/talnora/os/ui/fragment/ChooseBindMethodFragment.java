/*
 * Shows a title chosen by sign and two buttons, account and phone, then opens the screen for the
 * chosen task. sign is read in initDatas, before the view is built, because the title depends on
 * it.
 */
package com.talnora.os.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

/**
 * Chooses the kind of account for the help-centre task in "sign": 1 upgrade the device account,
 * 2 change the password, 3 bind an email.
 */
public class ChooseBindMethodFragment extends BaseFragment {

    private BaseButton btnEfun;
    private BaseButton btnPhone;
    private int sign;

    @Override
    protected View getContentView() {
        // Any sign other than 1 or 2 gets the email title, e.g. 3, or 0 when the argument is
        // missing.
        final String title = sign == 1 ? "btn_mac_upgrade" : sign == 2 ? "btn_change_password" : "btn_bind_email";
        return new BaseRelativeLayout(mContext) {
            @Override
            public void initView() {
                TextView tvTitle = new TextView(mContext);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tvTitle.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
                tvTitle.setText(getString(title));
                addColumnView(tvTitle, Constants.ViewSize.BUTTON_PROBLEM);
                btnEfun = new BaseButton(mContext, false, true);
                // Uses text colour style 7, the same style ContactCsFragment gives its button.
                btnEfun.setTextColorSign(7);
                btnEfun.getTv().setText(getString("btn_efun_account"));
                addColumnView(btnEfun, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnPhone = new BaseButton(mContext, false, true);
                btnPhone.setTextColorSign(7);
                btnPhone.getTv().setText(getString("btn_phone_account"));
                addColumnView(btnPhone, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
            }
        };
    }

    @Override
    protected void initDatas() {
        // getArguments must be set, and startFragment always sets it. A missing "sign" reads as 0.
        sign = getArguments().getInt("sign");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        btnEfun.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An upgrade sends the account button to EfunRegisterFragment with the default sign 0, and
        // the phone button to EnterPhoneAccountFragment with sign 2.
        if (sign == 1) {
            if (v == btnEfun) {
                startFragment(new EfunRegisterFragment(), "efun_register_fragment");
            } else {
                // The number comes first; a new number goes on to PhoneRegisterFragment with sign 2.
                startFragment(new EnterPhoneAccountFragment(), "enter_phone_account_fragment", 2);
            }
        } else {
            // Other tasks go to HelpAccountFragment with the same sign and data "phone" or "efun"
            // by button. E.g. sign 2 with the phone button passes 2 and "phone".
            startFragment(new HelpAccountFragment(), "help_account_fragment", sign, v == btnPhone ? "phone" : "efun");
        }
    }
}
