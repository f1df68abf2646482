/*
 * Builds the register screen and asks the server for a captcha image as soon as the views are set
 * up. onClick matches each clickable view of EfunRegisterView by identity: the captcha and refresh
 * buttons reload the image, and the agreement text and problem button open other screens. Register
 * validates the fields, then calls macBindAccount. The static helpers agreementClicked and bound
 * are reused by PhoneRegisterFragment, so both screens share one agreement toggle and one success
 * path.
 */
package com.talnora.os.ui.fragment;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunRegisterView;

import org.json.JSONObject;

/**
 * Upgrades the device account to an account: name, password and the server's captcha, with the
 * user agreement accepted. Bound, it goes back to the login methods.
 */
public class EfunRegisterFragment extends BaseFragment {

    private EfunRegisterView registerView;

    @Override
    protected View getContentView() {
        return new EfunRegisterView(mContext);
    }

    @Override
    protected void initViews() {
        // The cast holds only while mView is the EfunRegisterView that getContentView built.
        // loadVercode runs here because it writes into that view.
        registerView = (EfunRegisterView) mView;
        loadVercode();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initListeners() {
        registerView.getBtnRegister().setOnClickListener(this);
        registerView.getBtnVercode().setOnClickListener(this);
        registerView.getBtnRefresh().setOnClickListener(this);
        registerView.getIvAgree().setOnClickListener(this);
        registerView.getTvAgreement().setOnClickListener(this);
        registerView.getBtnProblem().setOnClickListener(this);
    }

    private void loadVercode() {
        RequestManager.loadVercode(mContext, new RequestManager.OnRequestSuccess() {
            @Override
            public void onSuccess(JSONObject json) {
                // The "image" field is the picture as Base64 text. The captcha row becomes visible
                // only after an image arrives, so it stays hidden while no request has succeeded.
                byte[] image = Base64.decode(json.optString("image"), Base64.DEFAULT);
                registerView.getIvVercode().setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                registerView.getVercodeLayout().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == registerView.getBtnVercode() || v == registerView.getBtnRefresh()) {
            loadVercode();
        } else if (v == registerView.getIvAgree()) {
            agreementClicked(registerView.getIvAgree());
        } else if (v == registerView.getTvAgreement()) {
            startFragment(new UserAgreementFragment(), "user_agreement_fragment");
        } else if (v == registerView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        } else if (v == registerView.getBtnRegister()) {
            // All three inputs are trimmed, so a password with leading or trailing spaces is sent
            // without them.
            String name = registerView.getEtAccount().getText().toString().trim();
            String password = registerView.getEtPassword().getText().toString().trim();
            String vercode = registerView.getEtVercode().getText().toString().trim();
            // Checks run in this order and only the first failure is toasted: empty name, then
            // password, then captcha, then an unticked agreement box.
            if (TextUtils.isEmpty(name)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else if (TextUtils.isEmpty(vercode)) {
                toast("toast_empty_vercode");
            } else if (!registerView.getIvAgree().isSelected()) {
                toast("toast_agree_first");
            } else {
                RequestManager.macBindAccount(mContext, name, password, vercode, new RequestManager.OnRequestSuccess() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        bound(EfunRegisterFragment.this);
                    }
                });
            }
        }
    }

    /** The agreement box toggles, and the choice is kept for the next register screen. */
    static void agreementClicked(View ivAgree) {
        ivAgree.setSelected(!ivAgree.isSelected());
        // 1 records a ticked box and 2 an unticked one.
        ProxyManager.getInstance().setUserAgreement(ivAgree.isSelected() ? 1 : 2);
    }

    /** Back to the first screen, where the device login now finds the device bound. */
    static void bound(BaseFragment fragment) {
        fragment.toast("toast_bind_success");
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just
        // this screen.
        fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
