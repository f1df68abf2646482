/*
 * Builds its own layout instead of using the base centre area: a top bar, then a list area
 * stretched between that bar and the base divider line. The list area holds the letter strip
 * pinned to the right, the ListView filling the space to its left, and a centred overlay. The
 * class only builds these parts and hands them out through getters. No adapter or listener is set
 * here, and viewCodeMap lets a click handler turn a quick-pick button back into its code.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.EfunUIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The country list: a bar with the back button and quick picks of common codes, the list (its
 * first row a header), the A-Z strip on its right and the letter overlay in the middle.
 */
public class CountryListView extends BaseRelativeLayout {

    /** Codes offered as quick picks, handed back as they are. */
    private static final String[] QUICK_CODES = {"852", "853", "886", "65", "60"};

    private BaseButton backBtn;
    private ListView lv;
    private LetterListView letterListView;
    private TextView letterOverlay;
    private Map<View, String> viewCodeMap;

    public CountryListView(Context context, int sign) {
        super(context, sign, null);
    }

    @Override
    public void initView() {
        // The base centre container is hidden because this screen adds its parts directly to
        // container.
        centerContainer.setVisibility(GONE);

        LinearLayout topBar = new LinearLayout(mContext);
        // The generated id lets the list area's BELOW rule refer to the bar.
        topBar.setId(EfunUIHelper.generateViewId());
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams topParam = new LayoutParams(-1, (int) (mTextSize * 2.5f));
        topParam.addRule(ALIGN_PARENT_TOP);
        container.addView(topBar, topParam);

        backBtn = new BaseButton(mContext, false, true);
        backBtn.setTextColorSign(sign);
        backBtn.getTv().setText(getString("btn_back"));
        // The weights give the back button 1.5 shares and each quick pick 1 share. With five codes
        // the back button gets 1.5 of 6.5, about 23% of the bar width before margins.
        topBar.addView(backBtn, new LinearLayout.LayoutParams(0, -1, 1.5f));

        viewCodeMap = new HashMap<View, String>();
        for (String code : QUICK_CODES) {
            BaseButton quick = new BaseButton(mContext, false, true);
            quick.setTextColorSign(sign);
            quick.getTv().setText("+" + code);
            LinearLayout.LayoutParams quickParam = new LinearLayout.LayoutParams(0, -1, 1);
            quickParam.leftMargin = (int) (mTextSize * 0.2f);
            topBar.addView(quick, quickParam);
            // The keys are the button views and the values are the codes without "+", so a handler
            // can look up the code from the clicked view.
            viewCodeMap.put(quick, code);
        }

        RelativeLayout listArea = new RelativeLayout(mContext);
        LayoutParams listAreaParam = new LayoutParams(-1, -1);
        listAreaParam.addRule(BELOW, topBar.getId());
        // divideLine comes from the base layout and needs an id for the ABOVE rule to take effect.
        listAreaParam.addRule(ABOVE, divideLine.getId());
        container.addView(listArea, listAreaParam);

        letterListView = new LetterListView(mContext);
        // The strip gets its id before the list's LEFT_OF rule reads it.
        letterListView.setId(EfunUIHelper.generateViewId());
        LayoutParams letterParam = new LayoutParams((int) (mTextSize * 1.5f), -1);
        letterParam.addRule(ALIGN_PARENT_RIGHT);
        listArea.addView(letterListView, letterParam);

        lv = new ListView(mContext);
        TextView header = new TextView(mContext);
        header.setText(getString("choose_country"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        header.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_title")));
        header.setPadding((int) mTextSize, (int) (mTextSize * 0.5), 0, (int) (mTextSize * 0.5));
        // As a header, this row takes list position 0, so adapter rows start at position 1 in
        // item-click callbacks.
        lv.addHeaderView(header);
        LayoutParams lvParam = new LayoutParams(-1, -1);
        lvParam.addRule(LEFT_OF, letterListView.getId());
        listArea.addView(lv, lvParam);

        letterOverlay = new TextView(mContext);
        letterOverlay.setGravity(Gravity.CENTER);
        letterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 2);
        letterOverlay.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_title")));
        letterOverlay.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_letter_overlay_bg")));
        // The overlay starts GONE, so nothing covers the list until a caller shows it with a
        // letter.
        letterOverlay.setVisibility(GONE);
        LayoutParams overlayParam = new LayoutParams((int) (mTextSize * 3), (int) (mTextSize * 3));
        overlayParam.addRule(CENTER_IN_PARENT);
        listArea.addView(letterOverlay, overlayParam);
    }

    public BaseButton getBackBtn() {
        return backBtn;
    }

    public ListView getLv() {
        return lv;
    }

    public LetterListView getLetterListView() {
        return letterListView;
    }

    public TextView getLetterOverlay() {
        return letterOverlay;
    }

    public Map<View, String> getViewCodeMap() {
        return viewCodeMap;
    }
}
