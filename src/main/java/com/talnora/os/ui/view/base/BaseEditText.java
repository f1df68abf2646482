/*
 * Wraps a borderless single-line EditText in a layout whose background drawable is picked by sign,
 * so that drawable draws the field's frame. Text size follows the same 4%-of-the-shorter-side rule
 * as BaseButton; callers reach the field through getEditText().
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;

/**
 * A one-line input field on the background of its sign, as BasePasswordEditText chooses it.
 */
public class BaseEditText extends RelativeLayout {

    private EditText editText;

    public BaseEditText(Context context, int sign) {
        super(context);
        String bg;
        // Only 2, 5, 6, 8 and 9 have their own background; every other sign, including 0, 1, 3, 4
        // and 7, gets the short phone one.
        switch (sign) {
            case 8: bg = "efun_ui_inputview_help_long_bg"; break;
            case 9: bg = "efun_ui_inputview_help_short_bg"; break;
            case 5: bg = "efun_ui_inputview_efun_long_bg"; break;
            case 6: bg = "efun_ui_inputview_efun_short_bg"; break;
            case 2: bg = "efun_ui_inputview_phone_long_bg"; break;
            default: bg = "efun_ui_inputview_phone_short_bg"; break;
        }
        setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, bg));
        EfunUIHelper helper = EfunUIHelper.getInstance(context);
        float textSize = (helper.isPortrait() ? helper.getPxWidth() : helper.getPxHeight()) * 0.04f;

        editText = new EditText(context);
        editText.setSingleLine();
        editText.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
        editText.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
        // The left padding scales with the text (25px at a 43.2px size), while the right stays a
        // fixed 15px.
        editText.setPadding((int) (textSize * 0.6), 0, 15, 0);
        // Transparent, so the wrapper's background shows instead of the EditText's own.
        editText.setBackgroundColor(Color.TRANSPARENT);
        addView(editText, new LayoutParams(-1, -1));
    }

    public EditText getEditText() {
        return editText;
    }
}
