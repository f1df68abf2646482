/*
 * Walks the login methods from EfunLoginUtils and builds one control per method in that order.
 * Each control is stored by setButton or setItem in the field that matches its login type string.
 * In landscape, the icons are first placed in a centred row inside centerContainer. The help
 * button is not part of this loop; it is made separately in getBottomBtnList.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login methods in EfunLoginUtils order: wide buttons in portrait (getBtnMac ...), a row of
 * icons in landscape (getBtnMacLogin ...). A method not offered, or not in this orientation, gives
 * null.
 */
public class IndexView extends BaseRelativeLayout {

    private BaseButton btnMac, btnPhone, btnEfun, btnGoogle, btnFb, btnTwitter, btnVk;
    private LoginItem btnMacLogin, btnPhoneLogin, btnEfunLogin, btnGoogleLogin, btnFbLogin, btnTwitterLogin, btnVkLogin;
    private BaseButton btnProblem;
    private LinearLayout iconRow;

    public IndexView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The icon row exists only in landscape, and the loop's landscape branch is its only user,
        // so it is never used while null.
        if (!isPortrait) {
            iconRow = new LinearLayout(mContext);
            iconRow.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(-1, -2);
            rowParam.topMargin = (int) (mTextSize * 3);
            centerContainer.addView(iconRow, rowParam);
        }
        for (LoginOrderBean bean : EfunLoginUtils.getInstance().getLoginOrderBeans()) {
            String type = bean.getLogintype();
            // The label key is "btn_" plus the login type; for example, type "google" reads
            // "btn_google".
            String text = getString("btn_" + type);
            if (isPortrait) {
                BaseButton btn = new BaseButton(mContext, false, true);
                btn.getTv().setText(text);
                // The width is a screen fraction taken from BUTTON_PASSWORD_RETRIEVAL at index,
                // and the height is that width times the entry two places later. For example, a
                // screen 1080 wide and a fraction of 0.7 give 756, and a ratio of 0.15 then gives
                // 113.
                int w = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w,
                        (int) (w * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]));
                param.topMargin = (int) (mTextSize * 0.8);
                centerContainer.addView(btn, param);
                // A type that setButton does not match still appears on screen, but no getter
                // returns it. A repeated type replaces the earlier field.
                setButton(type, btn);
            } else {
                LoginItem item = new LoginItem(mContext, text,
                        (int) (mScreenWidth * Constants.ViewSize.BUTTON_LOGIN_METHOD[index]), mTextSize);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -2);
                param.leftMargin = param.rightMargin = (int) (mTextSize * 0.5);
                iconRow.addView(item, param);
                setItem(type, item);
            }
        }
    }

    private void setButton(String type, BaseButton btn) {
        // Type strings here must match the getLogintype() values exactly; phone login is
        // "phone_login", not "phone".
        switch (type) {
            case "mac": btnMac = btn; break;
            case "phone_login": btnPhone = btn; break;
            case "efun": btnEfun = btn; break;
            case "google": btnGoogle = btn; break;
            case "fb": btnFb = btn; break;
            case "twitter": btnTwitter = btn; break;
            case "vk": btnVk = btn; break;
            default: break;
        }
    }

    private void setItem(String type, LoginItem item) {
        switch (type) {
            case "mac": btnMacLogin = item; break;
            case "phone_login": btnPhoneLogin = item; break;
            case "efun": btnEfunLogin = item; break;
            case "google": btnGoogleLogin = item; break;
            case "fb": btnFbLogin = item; break;
            case "twitter": btnTwitterLogin = item; break;
            case "vk": btnVkLogin = item; break;
            default: break;
        }
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> btnList = new ArrayList<BaseButton>();
        // btnProblem is null until this method runs, and each call replaces it with a new button,
        // so getBtnProblem returns the one from the latest call.
        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
        btnProblem.getTv().setText(getString("btn_problems"));
        btnList.add(btnProblem);
        return btnList;
    }

    /** A login method's icon (the clickable part) with its name under it. */
    public static class LoginItem extends LinearLayout {

        private ImageView img;

        public LoginItem(Context context, String text, int size, float textSize) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            img = new ImageView(context);
            img.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_login_method"));
            // Only the image is made clickable, so click listeners go on getImg() rather than on
            // the whole item.
            img.setClickable(true);
            // The icon is size by size pixels, and the label under it uses 0.7 of the given text
            // size.
            addView(img, new LayoutParams(size, size));
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
            tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_text")));
            addView(tv);
        }

        public ImageView getImg() {
            return img;
        }
    }

    public BaseButton getBtnMac() {
        return btnMac;
    }

    public BaseButton getBtnPhone() {
        return btnPhone;
    }

    public BaseButton getBtnEfun() {
        return btnEfun;
    }

    public BaseButton getBtnGoogle() {
        return btnGoogle;
    }

    public BaseButton getBtnFb() {
        return btnFb;
    }

    public BaseButton getBtnTwitter() {
        return btnTwitter;
    }

    public BaseButton getBtnVk() {
        return btnVk;
    }

    public LoginItem getBtnMacLogin() {
        return btnMacLogin;
    }

    public LoginItem getBtnPhoneLogin() {
        return btnPhoneLogin;
    }

    public LoginItem getBtnEfunLogin() {
        return btnEfunLogin;
    }

    public LoginItem getBtnGoogleLogin() {
        return btnGoogleLogin;
    }

    public LoginItem getBtnFbLogin() {
        return btnFbLogin;
    }

    public LoginItem getBtnTwitterLogin() {
        return btnTwitterLogin;
    }

    public LoginItem getBtnVkLogin() {
        return btnVkLogin;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
