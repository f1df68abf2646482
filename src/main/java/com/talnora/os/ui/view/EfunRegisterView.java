/*
 * Builds the account registration screen, with account and password fields, a verification-code
 * row (an input box plus a code image with a refresh icon), a register button and an agreement
 * line with a check icon. Getters expose these views so other code can attach behaviour. initView
 * sizes the fields from screen-width fractions in Constants.ViewSize and calls the two builder
 * helpers. It then places the same views top-down in centerContainer in portrait, or bottom-up in
 * container with ABOVE rules in landscape. The code row starts hidden in both orientations.
 * getBottomBtnList supplies the problems button, and it is the only place btnProblem is assigned.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：注册界面的视图
 */

public class EfunRegisterView extends BaseRelativeLayout {
    //帐号输入框
    private BaseEditText etAccount;
    //密码输入框
    private BasePasswordEditText etPassword;
    //验证码输入框
    private EditText etVercode;
    //用户协议勾选框
    private ImageView ivAgree;
    //用户协议
    private TextView tvAgreement;
    //刷新按钮
    private ImageView btnRefresh;
    //验证码图片
    private ImageView ivVercode;
    //注册游戏账号按钮
    private BaseButton btnRegister;
    //常见问题按钮
    private BaseButton btnProblem;
    //验证码布局
    private RelativeLayout btnVercode;
    //整个验证码布局
    private LinearLayout vercodeLayout;
    //用户协议整体布局
    private LinearLayout agreementLayout;

    public EfunRegisterView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Each size table is read at index for the width, as a fraction of mScreenWidth, and at
        // index + 2 for the height, as a ratio of that width. For example, a 1080 px screen and a
        // fraction of 0.8 give 864 px, and a ratio of 0.15 then gives 129 px after the int cast.
        int editTextWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        int editTextHeight = (int) (editTextWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);

        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHeight = (int) (buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

        // The integer passed to the wrappers differs by orientation, and both wrappers always
        // receive the same value.
        if (isPortrait) {
            etAccount = new BaseEditText(mContext, 6);
            etPassword = new BasePasswordEditText(mContext, 6);
        } else {
            etAccount = new BaseEditText(mContext, 5);
            etPassword = new BasePasswordEditText(mContext, 5);
        }
        etAccount.getEditText().setHint(getString("hint_enter_member_name"));
        etPassword.getEt().setHint(getString("hint_password"));
        // etPassword needs an id because the landscape branch anchors etAccount ABOVE it.
        // etAccount gets none, since nothing is positioned relative to it.
        etPassword.setId(EfunUIHelper.generateViewId());

        // Must run before the layout branch below, which adds vercodeLayout and, in landscape,
        // anchors etPassword to its id.
        newVercodeLayout();

        btnRegister = new BaseButton(mContext, false, true);
        // This id is the anchor for vercodeLayout's ABOVE rule in landscape.
        btnRegister.setId(EfunUIHelper.generateViewId());
        btnRegister.getTv().setText(getString("btn_register"));
        btnRegister.setTextColorSign(4);

        // Creates agreementLayout with a generated id, which btnRegister uses as its anchor in
        // landscape.
        newAgreementLayout();

        //布局
        if (isPortrait) {
            // In portrait the addView order into centerContainer is the on-screen order from top
            // to bottom. Only the first field gets the large top margin of 5× mTextSize.
            LinearLayout.LayoutParams etAccountParam = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
            etAccountParam.topMargin = (int) (mTextSize * 5f);
            centerContainer.addView(etAccount, etAccountParam);

            LinearLayout.LayoutParams etPasswordParam = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
            etPasswordParam.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(etPassword, etPasswordParam);


            LinearLayout.LayoutParams vercodeLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vercodeLayoutParam.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(vercodeLayout, vercodeLayoutParam);
            // The row is hidden after being added, so it keeps its slot between the password field
            // and the register button for when it is made visible.
            vercodeLayout.setVisibility(GONE);

            LinearLayout.LayoutParams btnRegisterParam = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            btnRegisterParam.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(btnRegister, btnRegisterParam);

            LinearLayout.LayoutParams agreementLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            agreementLayoutParam.topMargin = (int) (mTextSize * 0.5);
            // setMargins replaces all four margins, so the top margin set on the line above
            // survives only because it is the same half text size.
            agreementLayoutParam.setMargins((int) (mTextSize), (int) (mTextSize * 0.5), (int) (mTextSize), (int) (mTextSize * 0.5));
            centerContainer.addView(agreementLayout, agreementLayoutParam);
        } else {
            // Landscape leaves centerContainer hidden and chains views upward in container. The
            // agreement line sits above divideLine, and each later view sits ABOVE the one added
            // before it. Every anchor therefore needs an id, and the add order runs from bottom to
            // top.
            centerContainer.setVisibility(GONE);

            LayoutParams agreementLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            agreementLayoutParam.addRule(ABOVE, divideLine.getId());
            agreementLayoutParam.addRule(CENTER_HORIZONTAL);
            agreementLayoutParam.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(agreementLayout, agreementLayoutParam);

            LayoutParams btnRegisterParam = new LayoutParams(buttonWidth, buttonHeight);
            btnRegisterParam.addRule(ABOVE, agreementLayout.getId());
            btnRegisterParam.addRule(CENTER_HORIZONTAL);
            btnRegisterParam.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(btnRegister, btnRegisterParam);

            LayoutParams vercodeLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vercodeLayoutParam.addRule(ABOVE, btnRegister.getId());
            vercodeLayoutParam.addRule(CENTER_HORIZONTAL);
            vercodeLayoutParam.bottomMargin = (int) (mTextSize * 0.4);
            container.addView(vercodeLayout, vercodeLayoutParam);
            // While this row is GONE, RelativeLayout follows the hidden view's own ABOVE rule, so
            // etPassword ends up resting directly above btnRegister.
            vercodeLayout.setVisibility(GONE);

            LayoutParams etPasswordParam = new LayoutParams(editTextWidth, editTextHeight);
            etPasswordParam.addRule(ABOVE, vercodeLayout.getId());
            etPasswordParam.addRule(CENTER_HORIZONTAL);
            etPasswordParam.bottomMargin = (int) (mTextSize * 0.4);
            container.addView(etPassword, etPasswordParam);

            LayoutParams etAccountParam = new LayoutParams(editTextWidth, editTextHeight);
            etAccountParam.addRule(ABOVE, etPassword.getId());
            etAccountParam.addRule(CENTER_HORIZONTAL);
            etAccountParam.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(etAccount, etAccountParam);
        }
    }

    /**
     * 创建验证码布局及验证码按钮
     */
    private void newVercodeLayout() {
        // The input box and the image button get the same width and height from the
        // EDITTEXT_EFUN_VERCODE table, read with the same width-fraction and height-ratio scheme
        // as in initView.
        int vercodeBoxWidth = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index]);
        int vercodeBoxHeight = (int) (vercodeBoxWidth * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index + 2]);

        vercodeLayout = new LinearLayout(mContext);
        // This generated id lets etPassword's landscape rule reference the row.
        vercodeLayout.setId(EfunUIHelper.generateViewId());
        vercodeLayout.setOrientation(LinearLayout.HORIZONTAL);

        etVercode = new EditText(mContext);
        etVercode.setSingleLine();
        // The padding is in raw pixels, while the text size scales with mTextSize (0.9 of it).
        etVercode.setPadding(15, 0, 15, 0);
        etVercode.setHint(getString("hint_enter_vercode"));
        etVercode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_hint_vercode_color")));
        etVercode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_vercode_color")));
        etVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_inputview_vercode_bg"));
        etVercode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);

        LinearLayout.LayoutParams etVercodeParam = new LinearLayout.LayoutParams(vercodeBoxWidth, vercodeBoxHeight);
        vercodeLayout.addView(etVercode, etVercodeParam);

        // Creates btnVercode. It must run before the addView below, which would otherwise receive
        // a null field.
        newVercodeBtn();

        LinearLayout.LayoutParams btnVercodeParam = new LinearLayout.LayoutParams(vercodeBoxWidth, vercodeBoxHeight);
        vercodeLayout.addView(btnVercode, btnVercodeParam);
    }

    /**
     * 创建用户协议布局
     */
    private void newAgreementLayout() {
        agreementLayout = new LinearLayout(mContext);
        agreementLayout.setId(EfunUIHelper.generateViewId());
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER);

        // The icon is 0.8 of mTextSize and the label text is 0.85 of the icon. With mTextSize at
        // 40 px, the icon is 32 px and the text is 27.2 px.
        int agreeIconSize = (int) (mTextSize * 0.8);

        ivAgree = new ImageView(mContext);
        // The icon starts unselected only when getUserAgreement() returns 2, and any other value
        // starts it selected. Other code reads this state through getIvAgree.
        if (ProxyManager.getInstance().getUserAgreement() == 2) {
            ivAgree.setSelected(false);
        } else {
            ivAgree.setSelected(true);
        }
        ivAgree.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_efun_agreement"));

        LinearLayout.LayoutParams ivAgreeParam = new LinearLayout.LayoutParams(agreeIconSize, agreeIconSize);
        agreementLayout.addView(ivAgree, ivAgreeParam);

        tvAgreement = new TextView(mContext);
        tvAgreement.setText(highlightAgreement());
        tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (agreeIconSize * 0.85));
        agreementLayout.addView(tvAgreement);
    }

    /**
     * Colours the whole agreement_entrance string in the normal colour, then adds the highlight
     * colour and an underline over the first occurrence of each of user_agreement and
     * secret_agreement. The highlight spans are added after the full-length span, so they show
     * over it. Both names must occur in the entrance text, because indexOf returns -1 otherwise
     * and setSpan throws on a negative start. For example, a 6-character name found at index 10
     * styles characters 10 to 15.
     */
    private SpannableString highlightAgreement() {
        String userAgreement = getString("user_agreement");
        String secretAgreement = getString("secret_agreement");
        String agreementEntrance = getString("agreement_entrance");
        int indexUserAgreement = agreementEntrance.indexOf(userAgreement);
        int indexScretAgreement = agreementEntrance.indexOf(secretAgreement);
        int normalColor = getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_agreement"));
        int highlightColor = getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_read_and_privacy"));
        SpannableString spannableString = new SpannableString(agreementEntrance);
        spannableString.setSpan(new ForegroundColorSpan(normalColor), 0, agreementEntrance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), indexUserAgreement, indexUserAgreement + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), indexUserAgreement, indexUserAgreement + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), indexScretAgreement, indexScretAgreement + secretAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), indexScretAgreement, indexScretAgreement + secretAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 创建刷新验证码按钮
     */
    private void newVercodeBtn() {
        // The refresh icon size comes from BUTTON_EFUN_VERCODE_REFRESH, read with the same
        // width-fraction and height-ratio scheme.
        int refreshBtnWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index]);
        int refreshBtnHeight = (int) (refreshBtnWidth * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index + 2]);

        btnVercode = new RelativeLayout(mContext);
        btnVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_vercode_btn"));
        btnRefresh = new ImageView(mContext);
        // Needs an id because ivVercode is placed LEFT_OF it.
        btnRefresh.setId(EfunUIHelper.generateViewId());
        btnRefresh.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_refresh"));

        // The refresh icon is pinned to the right edge and centred vertically, with half-text-size
        // margins on both sides.
        LayoutParams btnRefreshParam = new LayoutParams(refreshBtnWidth, refreshBtnHeight);
        btnRefreshParam.addRule(ALIGN_PARENT_RIGHT);
        btnRefreshParam.addRule(CENTER_VERTICAL);
        btnRefreshParam.leftMargin = (int) (mTextSize * 0.5);
        btnRefreshParam.rightMargin = (int) (mTextSize * 0.5);

        btnVercode.addView(btnRefresh, btnRefreshParam);

        ivVercode = new ImageView(mContext);

        // A MATCH_PARENT width combined with LEFT_OF makes the code image fill the space from the
        // left edge up to the refresh icon, inset by the small margins.
        LayoutParams ivVercodeParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivVercodeParam.addRule(LEFT_OF, btnRefresh.getId());
        ivVercodeParam.addRule(CENTER_VERTICAL);
        ivVercodeParam.setMargins((int) (mTextSize * 0.3), (int) (mTextSize * 0.1), 0, (int) (mTextSize * 0.1));

        btnVercode.addView(ivVercode, ivVercodeParam);
    }

    /**
     * Both field getters return the inner EditText of the wrapper, not the wrapper itself.
     */
    public EditText getEtAccount() {
        return etAccount.getEditText();
    }

    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    public EditText getEtVercode() {
        return etVercode;
    }

    public ImageView getBtnRefresh() {
        return btnRefresh;
    }

    public ImageView getIvVercode() {
        return ivVercode;
    }

    public BaseButton getBtnRegister() {
        return btnRegister;
    }

    public ImageView getIvAgree() {
        return ivAgree;
    }

    public TextView getTvAgreement() {
        return tvAgreement;
    }

    /**
     * Null until getBottomBtnList has run. After each later call it refers to the newest button
     * built there.
     */
    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    public RelativeLayout getBtnVercode() {
        return btnVercode;
    }

    public LinearLayout getVercodeLayout() {
        return vercodeLayout;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> btnList = new ArrayList<>();

        // Each call builds a new button and reassigns btnProblem, so a listener set on an earlier
        // instance is not on the one the getter returns.
        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
        btnProblem.getTv().setText(getString("btn_problems"));
        btnList.add(btnProblem);

        return btnList;
    }
}
