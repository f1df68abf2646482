/*
 * Wraps a single-line password EditText in a RelativeLayout. From the right edge inward it places
 * a show/hide toggle, a vertical divider and a clear button, and the EditText takes the space to
 * their left. Each view is placed LEFT_OF the one before, so init must create them in that order
 * and set ids before rules refer to them. The toggle swaps the EditText between masked and plain
 * text and flips its own selected state. A TextWatcher shows the clear button only while there is
 * text. sign chooses the background drawable.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BasePasswordEditText extends RelativeLayout {
	
	private EditText et;			//用户输入密码的EditText
	private ImageView clearBtn;		//清除按钮
	private ImageView dividingLine;	//分隔线
	private ImageView showOrNotBtn;	//标记输入框中密码是否显示的按钮
	/**
	 * 4% of screen width in portrait or of screen height in landscape; e.g. 1080 px gives 43.2.
	 */
	private float mTextSize;
	private int sign;
	
	
	public BasePasswordEditText(Context context, int sign) {
		super(context);
		this.sign = sign;
		init(context);
	}
	
	private void init(Context context) {
		int sw = EfunUIHelper.getInstance(context).getPxWidth();
		int sh = EfunUIHelper.getInstance(context).getPxHeight();
		// 1 in portrait, 0 in landscape; it picks the width fraction at index and the height ratio
		// at index+2 from the size arrays.
		int index;
		
		if(EfunUIHelper.getInstance(context).isPortrait()){
			mTextSize = sw * 0.04f;
			index = 1;
		}else {
			mTextSize = sh * 0.04f;
			index = 0;
		}
		
		// Unknown sign values fall back to the same background as 3.
		switch (sign) {
		case 8:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_long_bg"));
			break;
		case 9:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
			break;
		case 5:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_long_bg"));
			break;
		case 6:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_short_bg"));
			break;
		case 2:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_long_bg"));
			break;
		case 3:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
			break;
			
		default:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
			break;
		}
		
		//设置标记输入框中密码是否显示的按钮
		showOrNotBtn = new ImageView(context);
		showOrNotBtn.setContentDescription("showOrNotBtn");
		showOrNotBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_show_hide_btn"));
		int w = (int) (sw*Constants.ViewSize.BUTTON_SHOW_HIDE[index]);
		int h = (int) (w*Constants.ViewSize.BUTTON_SHOW_HIDE[index+2]);
		LayoutParams showOrNotParam = new LayoutParams(w, h);
		showOrNotParam.addRule(ALIGN_PARENT_RIGHT);
		showOrNotParam.addRule(CENTER_VERTICAL);
		// The right margin is a fixed 20 px, not scaled with the screen.
		showOrNotParam.setMargins(0, 0, 20, 0);
		showOrNotBtn.setId(EfunUIHelper.generateViewId());
		addView(showOrNotBtn, showOrNotParam);
		showOrNotBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selected means plain text is shown, so a click while selected masks the text
				// again. et is assigned later in init, but this only runs on a click, after init
				// has finished.
				boolean selected = showOrNotBtn.isSelected();
				if (selected) {
					et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showOrNotBtn.setSelected(!selected);
			}
		});
		
		//分隔线
		dividingLine = new ImageView(context);
		dividingLine.setContentDescription("dividingLine");
		dividingLine.setId(EfunUIHelper.generateViewId());
		dividingLine.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_divide_line_vertical"));
		// The divider is 5 px wide and 1.4 times the toggle's height.
		LayoutParams divideParam = new LayoutParams(5, (int)(h*1.4));
		divideParam.setMargins(10, 0, 10, 0);
		divideParam.addRule(RelativeLayout.LEFT_OF, showOrNotBtn.getId());
		divideParam.addRule(CENTER_VERTICAL);
		addView(dividingLine, divideParam);
		
		//清除按钮
		clearBtn = new ImageView(context);
		clearBtn.setContentDescription("clearBtn");
		clearBtn.setId(EfunUIHelper.generateViewId());
		clearBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_clear_btn"));
		int wc = (int) (sw*Constants.ViewSize.BUTTON_CLEAR[index]);
		int hc = (int) (wc*Constants.ViewSize.BUTTON_CLEAR[index+2]);
		LayoutParams clearParam = new LayoutParams(wc, hc);
		clearParam.addRule(RelativeLayout.LEFT_OF, dividingLine.getId());
		clearParam.addRule(CENTER_VERTICAL);
		clearParam.setMargins(10, 0, 10, 0);
		addView(clearBtn, clearParam);
		// Hidden at first because the field starts empty; the TextWatcher below controls it
		// afterwards.
		clearBtn.setVisibility(ImageView.GONE);
		clearBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with length 0, which hides this button again.
				et.setText("");
			}
		});
		
		//用户输入密码的EditText
		et = new EditText(context);
		et.setSingleLine();
		et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Set after the password input type, which switches a TextView to a monospace typeface, so
		// the default font is kept.
		et.setTypeface(Typeface.DEFAULT);
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		et.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
		et.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize*0.9f);
		// Left padding scales with the text size; right padding is a fixed 15 px.
		et.setPadding((int)(mTextSize*0.6), 0, 15, 0);
		et.setBackgroundColor(Color.TRANSPARENT);
		
		LayoutParams etParam = new LayoutParams(-1,-1);
		// Ends at the clear button's left edge so typed text does not run under the icons.
		etParam.addRule(RelativeLayout.LEFT_OF, clearBtn.getId());
		addView(et, etParam);
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					clearBtn.setVisibility(ImageView.VISIBLE);
				} else {
					clearBtn.setVisibility(ImageView.GONE);
				}
			}
		});
		
	}
	
	public EditText getEt() {
		return et;
	}

	/**
	 * Only swaps the field; the listeners read the field, so toggle and clear then act on the new
	 * EditText, which is not added to this layout.
	 */
	public void setEt(EditText et) {
		this.et = et;
	}

	public ImageView getClearBtn() {
		return clearBtn;
	}

	public void setClearBtn(ImageView clearBtn) {
		this.clearBtn = clearBtn;
	}

	public ImageView getShowOrNotBtn() {
		return showOrNotBtn;
	}

	public void setShowOrNotBtn(ImageView showOrNotBtn) {
		this.showOrNotBtn = showOrNotBtn;
	}
	
}
