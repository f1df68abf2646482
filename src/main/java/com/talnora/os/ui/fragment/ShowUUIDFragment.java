/*
 * Reads the device UUID once in initDatas and keeps it in uuid. The text shown through the
 * "device_uuid" format and the value that is copied are therefore always the same string.
 */
package com.talnora.os.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Shows the device UUID; copy puts it on the clipboard.
 */
public class ShowUUIDFragment extends BaseFragment {

    private TextView tvUUID;
    private BaseButton btnCopy;
    private String uuid;

    @Override
    protected View getContentView() {
        // Built with the base layout's default constructor, while the other screens pass a style
        // sign.
        return new BaseRelativeLayout(mContext) {
            @Override
            public void initView() {
                tvUUID = new TextView(mContext);
                tvUUID.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
                tvUUID.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
                addColumnView(tvUUID, Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL);
                btnCopy = new BaseButton(mContext, false, true);
                btnCopy.setTextColorSign(7);
                btnCopy.getTv().setText(getString("btn_copy"));
                // The copy button uses the BUTTON_PROBLEM size, while the text uses
                // BUTTON_PASSWORD_RETRIEVAL.
                addColumnView(btnCopy, Constants.ViewSize.BUTTON_PROBLEM);
            }
        };
    }

    @Override
    protected void initDatas() {
        uuid = EfunLocalUtil.getEfunUUID(mContext);
    }

    @Override
    protected void initViews() {
        // The UUID is formatted into the "device_uuid" string taken from resources.
        tvUUID.setText(String.format(EfunHelper.getString(mContext, "device_uuid"), uuid));
    }

    @Override
    protected void initListeners() {
        btnCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnCopy) {
            // Copies the stored uuid rather than the label, so the words around it in the format
            // are left out.
            EfunHelper.copy(mContext, uuid);
            toast("toast_copy_success");
        }
    }
}
