/*
 * Shows a country-code button and a phone field, prefilled from the remembered phone account. On
 * Next it asks the server whether that number is registered. The code comes from the saved account
 * or from CountryListFragment through onActivityResult. The number is copied out of the field on
 * every click, so it is kept when the user goes to the list and comes back. Depending on the
 * server's answer, the joined account goes to the password screen or to PhoneRegisterFragment,
 * together with this screen's sign.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Phone login, first step: the country code (picked in CountryListFragment) and the number. A
 * known number goes on to the password as "code-number".
 */
public class EnterPhoneAccountFragment extends BaseFragment {

    private BaseButton btnCountryCode;
    private BaseEditText etPhone;
    private BaseButton btnNext;
    private String countryCode;
    private String phoneNumber;

    @Override
    protected View getContentView() {
        // sign styles the whole layout and is passed on to the country list and the register
        // screen, so both follow this screen's look.
        final int sign = getArguments().getInt("sign");
        return new BaseRelativeLayout(mContext, sign, null) {
            @Override
            public void initView() {
                btnCountryCode = new BaseButton(mContext, false, true);
                btnCountryCode.setTextColorSign(sign);
                addColumnView(btnCountryCode, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                // The field's style is sign plus 2 in portrait and sign plus 1 in landscape; for
                // example, sign 1 gives 3 or 2.
                etPhone = new BaseEditText(mContext, sign + (isPortrait ? 2 : 1));
                etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                etPhone.getEditText().setHint(getString("hint_phone_number"));
                addColumnView(etPhone, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnNext = new BaseButton(mContext, false, true);
                btnNext.setTextColorSign(sign);
                btnNext.getTv().setText(getString("btn_next"));
                addColumnView(btnNext, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
            }
        };
    }

    @Override
    protected void initDatas() {
        // The remembered phone account, unless this screen has its own values already.
        if (countryCode == null) {
            // Index 0 of the saved info is the country code and index 1 the number.
            String[] saved = EfunHelper.getSavedPhoneInfo(mContext);
            countryCode = saved[0];
            phoneNumber = saved[1];
        }
    }

    @Override
    protected void initViews() {
        showCountryCode();
        etPhone.getEditText().setText(phoneNumber);
    }

    private void showCountryCode() {
        // An empty or missing code shows the "choose country" text instead of a bare "+".
        btnCountryCode.getTv().setText(TextUtils.isEmpty(countryCode)
                ? EfunHelper.getString(mContext, "choose_country") : "+" + countryCode);
    }

    @Override
    protected void initListeners() {
        btnCountryCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is read before any branch, so phoneNumber holds what was typed even when the
        // click only opens the country list.
        phoneNumber = etPhone.getEditText().getText().toString().trim();
        if (v == btnCountryCode) {
            startFragment(new CountryListFragment(), "country_list_fragment", getArguments().getInt("sign"));
        } else if (v == btnNext) {
            if (TextUtils.isEmpty(countryCode)) {
                toast("choose_country");
            } else if (TextUtils.isEmpty(phoneNumber)) {
                toast("toast_empty_phone");
            } else {
                // For example, code "852" and number "91234567" give "852-91234567". The server
                // check still receives the code and the number separately.
                final String account = countryCode + "-" + phoneNumber;
                RequestManager.checkPhoneAccount(mContext, countryCode, phoneNumber, new RequestManager.OnPhoneChecked() {
                    @Override
                    public void onFinish(boolean registered, String message) {
                        if (registered) {
                            startFragment(new EnterPhonePasswordFragment(), "enter_phone_password_fragment", account);
                        } else {
                            // A new number signs up (sign 1) or takes the device account (sign 2).
                            startFragment(new PhoneRegisterFragment(), "phone_register_fragment",
                                    getArguments().getInt("sign"), account);
                        }
                    }
                });
            }
        }
    }

    /** CountryListFragment answers (100, 101) with the code in "data". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other pair of codes leaves the current country code unchanged.
        if (requestCode == 100 && resultCode == 101) {
            countryCode = data.getStringExtra("data");
            showCountryCode();
        }
    }
}
