/*
 * One screen serves two tasks chosen by the "sign" argument: changing a password (2) or binding an
 * email (any other sign), for the account kind chosen by "data". getContentView builds the third
 * field and the submit text from sign and isPhone, so initDatas must already have read them when
 * the layout is built. When the change-password request succeeds, the stored credentials are
 * updated only if the changed account is the remembered one, and the screen closes. A successful
 * email bind keeps the screen open and shows the email and phone the server returned.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoadUserMsgParam;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

import org.json.JSONObject;

/**
 * Sign 2 changes the password, sign 3 binds an email, of the account ("data" "efun") or the phone
 * account "code-number" ("data" "phone"): account, password, then the new password or the email.
 */
public class HelpAccountFragment extends BaseFragment {

    private EditText etAccount;
    private EditText etPassword;
    private EditText etValue;
    private BaseButton btnSubmit;
    private TextView tvUserMsg;
    private int sign;
    /**
     * True only when "data" is exactly "phone"; any other value, or none, selects the non-phone
     * account.
     */
    private boolean isPhone;

    @Override
    protected View getContentView() {
        return new BaseRelativeLayout(mContext, sign, null) {
            @Override
            public void initView() {
                // Every input here uses style 8 and the submit button uses text color sign 7,
                // whatever the sign.
                BaseEditText account = new BaseEditText(mContext, 8);
                etAccount = account.getEditText();
                etAccount.setHint(getString(isPhone ? "hint_phone_account" : "hint_enter_member_name"));
                addColumnView(account, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                BasePasswordEditText password = new BasePasswordEditText(mContext, 8);
                etPassword = password.getEt();
                etPassword.setHint(getString(sign == 2 ? "hint_old_password" : "hint_password"));
                addColumnView(password, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                if (sign == 2) {
                    BasePasswordEditText newPassword = new BasePasswordEditText(mContext, 8);
                    etValue = newPassword.getEt();
                    etValue.setHint(getString("hint_new_password"));
                    addColumnView(newPassword, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                } else {
                    BaseEditText email = new BaseEditText(mContext, 8);
                    etValue = email.getEditText();
                    etValue.setHint(getString("hint_email"));
                    addColumnView(email, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                }
                btnSubmit = new BaseButton(mContext, false, true);
                btnSubmit.setTextColorSign(7);
                btnSubmit.getTv().setText(getString(sign == 2 ? "btn_change_password" : "btn_bind_email"));
                addColumnView(btnSubmit, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                tvUserMsg = new TextView(mContext);
                tvUserMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
                tvUserMsg.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
                addColumnView(tvUserMsg, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
            }
        };
    }

    @Override
    protected void initDatas() {
        sign = getArguments().getInt("sign");
        isPhone = "phone".equals(getArguments().getString("data"));
    }

    @Override
    protected void initViews() {
        // The remembered account of this kind.
        if (isPhone) {
            String[] saved = EfunHelper.getSavedPhoneInfo(mContext);
            // An empty saved number gives an empty field instead of a lone code with a dash. Saved
            // code "852" and number "91234567" give "852-91234567".
            etAccount.setText(TextUtils.isEmpty(saved[1]) ? "" : saved[0] + "-" + saved[1]);
        } else {
            // Index 0 of the saved info is the remembered account name.
            etAccount.setText(EfunHelper.getSavedEfunInfo(mContext)[0]);
        }
    }

    @Override
    protected void initListeners() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener, so any other view returns here.
        if (v != btnSubmit) {
            return;
        }
        final String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        final String value = etValue.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(value) && sign == 2) {
            toast("toast_empty_password");
        } else if (sign == 2) {
            RequestManager.changePassword(mContext, account, password, value, new RequestManager.OnRequestSuccess() {
                @Override
                public void onSuccess(JSONObject json) {
                    // The remembered password follows only the remembered account's change.
                    if (isPhone) {
                        String[] saved = EfunHelper.getSavedPhoneInfo(mContext);
                        // The account is compared in the same "code-number" form the field was
                        // prefilled with.
                        if (account.equals(saved[0] + "-" + saved[1])) {
                            // For the phone account only the password is replaced. For the other
                            // account, the name and the new password are saved together.
                            EfunHelper.updateSavedPwd(mContext, value);
                        }
                    } else if (account.equals(EfunHelper.getSavedEfunInfo(mContext)[0])) {
                        EfunHelper.saveValuesByEfunDES(mContext, new String[]{account, value});
                    }
                    toast("toast_change_password_success");
                    finishFragment();
                }
            });
        } else if (!EfunHelper.matchEmailFormat(value)) {
            toast("toast_email_error");
        } else {
            RequestManager.bindEmail(mContext, account, password, value, new RequestManager.OnRequestSuccess() {
                @Override
                public void onSuccess(JSONObject json) {
                    // The whole response JSON is converted to LoadUserMsgParam, and its email and
                    // phone fill the "bound_user_msg" format string.
                    LoadUserMsgParam param = EfunHelper.strToLoadUserMsgParam(json.toString());
                    tvUserMsg.setText(String.format(EfunHelper.getString(mContext, "bound_user_msg"),
                            param.getEmail(), param.getPhone()));
                }
            });
        }
    }
}
