/*
 * Builds a help-center screen that shows a grid of text buttons and a small version label, with
 * getters so other code can attach actions to each button. initView first calls initButtons, which
 * decides which buttons appear and stores them in btnList. It then calls initButtonLayout, which
 * packs btnList into row LinearLayouts held in layoutList, and finally stacks those rows in
 * centerContainer. The call order matters because each step reads the list the previous one
 * filled. getBottomBtnList supplies one separate button that is unrelated to the grid.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：客户服务中心
 */

public class HelpCenterView extends BaseRelativeLayout {
    //升级ef账号
    private BaseButton btnUpgrade;
    //修改密码
    private BaseButton btnChangePwd;
    //绑定邮箱
    private BaseButton btnBindEmail;
    //联系客服
    private BaseButton btnContactCS;
    //UUID
    private BaseButton btnUUID;

    //按钮列表
    private List<BaseButton> btnList;
    //按钮布局
    private List<LinearLayout> layoutList;

    public HelpCenterView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        initButtons();
        initButtonLayout();

        for (int i = 0; i < layoutList.size(); i++) {

            // Only the first row gets an orientation-specific top margin, 6× text size in portrait
            // and 1× in landscape. All later rows use 1×.
            if (i == 0) {
                LinearLayout.LayoutParams btnLayoutParam;

                if (isPortrait) {
                    btnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnLayoutParam.topMargin = (int) (mTextSize * 6f);
                } else {
                    btnLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    btnLayoutParam.topMargin = (int) (mTextSize);
                }
                centerContainer.addView(layoutList.get(i), btnLayoutParam);
            } else {
                LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                btnLayoutParam.topMargin = (int) (mTextSize);
                centerContainer.addView(layoutList.get(i), btnLayoutParam);
            }
        }

        // The label is pinned to container's bottom-right corner, with bottom and right margins
        // chosen per orientation.
        TextView tv = new TextView(mContext);
        tv.setText("Ver. 4.2.11");
        tv.setTextSize(11f);
        tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help")));

        LayoutParams verLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verLayoutParam.addRule(ALIGN_PARENT_BOTTOM);
        verLayoutParam.addRule(ALIGN_PARENT_RIGHT);
        verLayoutParam.bottomMargin = isPortrait ? (int) (mTextSize * 3.5f) : (int) (mTextSize * 2.5f);
        verLayoutParam.rightMargin = isPortrait ? (int) (mTextSize * 0.8f) : (int) (mTextSize * 1.7f);

        container.addView(tv, verLayoutParam);
    }

    private void initButtonLayout() {
        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHeight = (int) (buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

        // Rows hold 2 buttons in portrait and 4 in landscape, and the row count is the ceiling of
        // btnList.size() / buttonInLine. So 5 buttons give rows of 2, 2 and 1 in portrait and rows
        // of 4 and 1 in landscape, while 4 buttons in landscape fill a single row.
        int buttonInLine = isPortrait ? 2 : 4;

        int remain = btnList.size() % buttonInLine == 0 ? 0 : 1;

        layoutList = new ArrayList<>();
        // The first button of each row uses btnParam1, with no left margin. Every other button
        // shares btnParam2, whose left gap is 1× text size in portrait and 0.3× in landscape.
        LinearLayout.LayoutParams btnParam1 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        LinearLayout.LayoutParams btnParam2 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        if (isPortrait) {
            btnParam2.leftMargin = (int) (mTextSize);
        } else {
            btnParam2.leftMargin = (int) (mTextSize * 0.3);
        }

        for (int i = 0; i < (btnList.size() / buttonInLine + remain); i++) {
            LinearLayout btnLayout = new LinearLayout(mContext);

            for (int j = 0; j < buttonInLine; j++) {
                int position = buttonInLine * i + j;
                if (position < btnList.size()) {

                    if (j == 0) {
                        btnLayout.addView(btnList.get(position), btnParam1);
                    } else {
                        btnLayout.addView(btnList.get(position), btnParam2);
                    }
                } else {
                    // Only the last, partial row reaches this branch, which ends that row early.
                    break;
                }
            }
            layoutList.add(btnLayout);
        }
    }

    private void initButtons() {
        btnUpgrade = new BaseButton(mContext, false, true);
        btnUpgrade.setTextColorSign(7);
        btnUpgrade.getTv().setText(getString("btn_mac_upgrade"));

        btnChangePwd = new BaseButton(mContext, false, true);
        btnChangePwd.setTextColorSign(7);
        btnChangePwd.getTv().setText(getString("btn_change_password"));

        btnBindEmail = new BaseButton(mContext, false, true);
        btnBindEmail.setTextColorSign(7);
        btnBindEmail.getTv().setText(getString("btn_bind_email"));

        btnContactCS = new BaseButton(mContext, false, true);
        btnContactCS.setTextColorSign(7);
        btnContactCS.getTv().setText(getString("btn_contact_cs"));

        btnUUID = new BaseButton(mContext, false, true);
        btnUUID.setTextColorSign(7);
        btnUUID.getTv().setText(getString("btn_uuid"));

        btnList = new ArrayList<>();

        // The upgrade button is included when the stored first_login_type is empty or equals
        // "mac", and in both cases only when there is no bind-check result or the result reports
        // it is not bound. Any other stored login type leaves it out, so btnList ends up with four
        // or five buttons.
        String firstLoginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "first_login_type");

        if(!TextUtils.isEmpty(firstLoginType)){
            if("mac".equals(firstLoginType)){
                CheckMacBindCallbackParam macBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
                if(macBindCallbackParam == null || !macBindCallbackParam.isHasBound()){
                    btnList.add(btnUpgrade);
                }
            }
        }else {
            CheckMacBindCallbackParam macBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
            if(macBindCallbackParam == null || !macBindCallbackParam.isHasBound()){
                btnList.add(btnUpgrade);
            }
        }



        // These four buttons are always added, and this order is their order in the grid.
        btnList.add(btnChangePwd);

        btnList.add(btnBindEmail);
        btnList.add(btnContactCS);
        btnList.add(btnUUID);
    }

    public BaseButton getBtnContactCS() {
        return btnContactCS;
    }

    public BaseButton getBtnBindEmail() {
        return btnBindEmail;
    }

    public BaseButton getBtnUUID() {
        return btnUUID;
    }

    public BaseButton getBtnChangePwd() {
        return btnChangePwd;
    }

    public BaseButton getBtnUpgrade() {
        return btnUpgrade;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        // This local list shadows the btnList field. Each call builds a new single help-center
        // button that takes no part in the grid.
        List<BaseButton> btnList = new ArrayList<>();
        BaseButton btn = new BaseButton(mContext, true, false);
        btn.getTv().setText(getString("user_help_center"));
        btnList.add(btn);
        return btnList;
    }
}
