/*
 * Builds a text line and a button. initViews fills the text from the "cs_contact" pattern, and the
 * button opens the customer-service page through EfunLoginPlatform.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

import java.util.HashMap;

/**
 * Contact customer service: the contact from the settings ("efunCsContact"), and a button to the
 * customer-service page (no role before login, so its arguments are empty).
 */
public class ContactCsFragment extends BaseFragment {

    private TextView tvContact;
    private BaseButton btnOpenCs;

    @Override
    protected View getContentView() {
        return new BaseRelativeLayout(mContext) {
            @Override
            public void initView() {
                tvContact = new TextView(mContext);
                // Drawn at 80 percent of the normal text size.
                tvContact.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
                tvContact.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
                addColumnView(tvContact, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnOpenCs = new BaseButton(mContext, false, true);
                btnOpenCs.setTextColorSign(7);
                btnOpenCs.getTv().setText(getString("btn_open_cs"));
                addColumnView(btnOpenCs, Constants.ViewSize.BUTTON_PROBLEM);
            }
        };
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        // "cs_contact" is used as a format pattern whose first placeholder receives the configured
        // contact.
        tvContact.setText(String.format(EfunHelper.getString(mContext, "cs_contact"),
                EfunResourceUtil.findStringByName(mContext, "efunCsContact")));
    }

    @Override
    protected void initListeners() {
        btnOpenCs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnOpenCs) {
            // mContext must be the hosting Activity for this cast. The empty map gives the page no
            // role fields.
            EfunLoginPlatform.openCsFragment((Activity) mContext, new HashMap<String, String>());
        }
    }
}
