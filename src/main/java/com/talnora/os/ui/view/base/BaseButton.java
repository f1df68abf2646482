/*
 * Builds a horizontal row of an image and a text, sized from the screen's shorter side, and lets
 * screens recolour the text by screen family afterwards. Callers fill both parts through getIv()
 * and getTv().
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;

/**
 * A button of an icon and a text. A title shows its text highlighted; withBg gives it the button
 * background.
 */
public class BaseButton extends LinearLayout {

    private ImageView iv;
    private TextView tv;

    public BaseButton(Context context, boolean isTitle, boolean withBg) {
        super(context);
        EfunUIHelper helper = EfunUIHelper.getInstance(context);
        // Portrait uses the width and landscape the height, so this is 4% of the shorter side:
        // 1080x1920 gives 43.2px, an icon 43px tall, text 38.88px and an 8px gap.
        float textSize = (helper.isPortrait() ? helper.getPxWidth() : helper.getPxHeight()) * 0.04f;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (withBg) {
            setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_btn_bg"));
        }

        iv = new ImageView(context);
        // -2 is WRAP_CONTENT: the icon's width follows its drawable while its height is fixed at
        // textSize.
        addView(iv, new LayoutParams(-2, (int) textSize));

        tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
        tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context,
                isTitle ? "ui_text_title" : "ui_btn_text")));
        LayoutParams tvParam = new LayoutParams(-2, -2);
        tvParam.leftMargin = (int) (textSize * 0.2f);
        addView(tv, tvParam);
    }

    /**
     * Text colour of a screen family: 1-3 phone, 4-6 account, 7-9 help centre.
     */
    public void setTextColorSign(int sign) {
        // Signs of 0 or below also fall to the phone colour, and anything above 9 to the help
        // colour.
        String name = sign <= 3 ? "ui_btn_text_phone" : sign <= 6 ? "ui_btn_text_efun" : "ui_btn_text_help";
        tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getContext(), name)));
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }
}
