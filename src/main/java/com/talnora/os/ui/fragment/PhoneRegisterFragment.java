/*
 * Reads the style sign and the "code-number" account from the arguments, then builds
 * PhoneRegisterView with them and the device UUID. The user asks for a verification code, then
 * submits it with a password. Sign 1 calls phoneRegister with no callback here. Any other sign
 * calls macBindPhone, and on success reuses EfunRegisterFragment.bound to toast and clear the back
 * stack. getContentView reads sign, so initDatas has to have run first.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneRegisterView;

import org.json.JSONObject;

/**
 * A new phone number "code-number" (in "data"): with sign 1 it signs up and logs in, with sign 2
 * the device account is upgraded to it. Both need the verification code the server sends.
 */
public class PhoneRegisterFragment extends BaseFragment {

    private PhoneRegisterView registerView;
    private int sign;
    private String areaCode;
    private String phone;

    @Override
    protected View getContentView() {
        return new PhoneRegisterView(mContext, sign, EfunLocalUtil.getEfunUUID(mContext));
    }

    @Override
    protected void initDatas() {
        sign = getArguments().getInt("sign");
        // A limit of 2 splits only at the first dash; for example, "852-9123-4567" gives "852" and
        // "9123-4567".
        String[] account = getArguments().getString("data").split("-", 2);
        areaCode = account[0];
        phone = account[1];
    }

    @Override
    protected void initViews() {
        registerView = (PhoneRegisterView) mView;
        // The view can leave the number label, the agreement box and the agreement text null. Each
        // use is guarded, and without the box the agreement check on register is skipped.
        if (registerView.getTvPhoneNumber() != null) {
            registerView.getTvPhoneNumber().setText("+" + areaCode + " " + phone);
        }
    }

    @Override
    protected void initListeners() {
        registerView.getBtnVercode().setOnClickListener(this);
        registerView.getBtnRegister().setOnClickListener(this);
        registerView.getBtnProblem().setOnClickListener(this);
        if (registerView.getIvAgree() != null) {
            registerView.getIvAgree().setOnClickListener(this);
            registerView.getTvAgreement().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == registerView.getBtnVercode()) {
            // The sign is sent to the server with the number, and success only shows a toast. The
            // code itself has to be typed into the vercode field.
            RequestManager.phoneVercode(mContext, areaCode, phone, sign, new RequestManager.OnRequestSuccess() {
                @Override
                public void onSuccess(JSONObject json) {
                    toast("toast_vercode_sent");
                }
            });
        } else if (v == registerView.getIvAgree()) {
            // The toggle is shared, so the same agreement value is stored as on the account
            // register screen.
            EfunRegisterFragment.agreementClicked(v);
        } else if (v == registerView.getTvAgreement()) {
            startFragment(new UserAgreementFragment(), "user_agreement_fragment");
        } else if (v == registerView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        } else if (v == registerView.getBtnRegister()) {
            String vercode = registerView.getEtVercode().getText().toString().trim();
            String password = registerView.getEtPassword().getText().toString().trim();
            // Validation runs in this order: code, then password, then the ticked agreement if the
            // box exists.
            if (TextUtils.isEmpty(vercode)) {
                toast("toast_empty_vercode");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else if (registerView.getIvAgree() != null && !registerView.getIvAgree().isSelected()) {
                toast("toast_agree_first");
            } else if (sign == 1) {
                RequestManager.phoneRegister(mContext, areaCode, phone, vercode, password);
            } else {
                RequestManager.macBindPhone(mContext, areaCode, phone, vercode, password, new RequestManager.OnRequestSuccess() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EfunRegisterFragment.bound(PhoneRegisterFragment.this);
                    }
                });
            }
        }
    }
}
