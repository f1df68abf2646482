/*
 * Splits the account handed over by the previous step and shows it as "+code number". When that
 * account matches the saved phone account, the remembered password is filled in. Login sends the
 * code, number and password to RequestManager.phoneLogin. initDatas has to run before initViews,
 * because both the display and the saved-account match read the split fields.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Phone login, second step: the password of the phone account "code-number" given in "data",
 * filled in when that account is the remembered one.
 */
public class EnterPhonePasswordFragment extends BaseFragment {

    private TextView tvPhone;
    private BasePasswordEditText etPassword;
    private BaseButton btnLogin;
    private String countryCode;
    private String phoneNumber;

    @Override
    protected View getContentView() {
        // The style sign is fixed at 1 here, while the previous screen takes its sign from the
        // arguments.
        return new BaseRelativeLayout(mContext, 1, null) {
            @Override
            public void initView() {
                tvPhone = new TextView(mContext);
                tvPhone.setGravity(Gravity.CENTER);
                tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tvPhone.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
                LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(-2, -2);
                tvParam.topMargin = (int) (mTextSize * 2);
                centerContainer.addView(tvPhone, tvParam);
                // The password field's style is 3 in portrait and 2 in landscape.
                etPassword = new BasePasswordEditText(mContext, isPortrait ? 3 : 2);
                etPassword.getEt().setHint(getString("hint_password"));
                addColumnView(etPassword, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnLogin = new BaseButton(mContext, false, true);
                btnLogin.setTextColorSign(1);
                btnLogin.getTv().setText(getString("btn_login"));
                addColumnView(btnLogin, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
            }
        };
    }

    @Override
    protected void initDatas() {
        String account = getArguments().getString("data");
        // The split happens at the first dash: "852-91234567" gives code "852" and number
        // "91234567", and any later dash stays in the number.
        int dash = account.indexOf('-');
        countryCode = account.substring(0, dash);
        phoneNumber = account.substring(dash + 1);
    }

    @Override
    protected void initViews() {
        // For the example above, this shows "+852 91234567".
        tvPhone.setText("+" + countryCode + " " + phoneNumber);
        String[] saved = EfunHelper.getSavedPhoneInfo(mContext);
        // Both parts must match the saved ones. saved[2] is the remembered password.
        if (countryCode.equals(saved[0]) && phoneNumber.equals(saved[1])) {
            etPassword.getEt().setText(saved[2]);
        }
    }

    @Override
    protected void initListeners() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            String password = etPassword.getEt().getText().toString().trim();
            // Only an empty password is checked here; the number was already checked by the
            // previous step.
            if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else {
                EfunHelper.hideSoftKeyboard(mContext, v.getWindowToken());
                RequestManager.phoneLogin(mContext, countryCode, phoneNumber, password);
            }
        }
    }
}
