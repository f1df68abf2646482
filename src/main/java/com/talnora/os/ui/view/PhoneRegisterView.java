/*
 * Builds the verification-code form for a phone account. initView adds a header first through
 * showMemberPhoneNumber. It then creates a code input, a get-code button, a password input and a
 * submit button, and places them for the current orientation. When sign is 1 it adds a register
 * header and an agreement row; for any other sign it shows a guest line built from uid and an
 * upgrade button. The getters expose the built widgets so other code can read input and attach
 * handlers. getBottomBtnList builds the help button on demand.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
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

public class PhoneRegisterView extends BaseRelativeLayout {

	/**
	 * Assigned only when sign is 1, so it is null for any other sign.
	 */
	private TextView tvPhoneNumber;
	private BaseEditText etVercode;
	private BaseButton btnVercode;
	private BasePasswordEditText etPassword;
	private BaseButton btnRegister;
	
	/**
	 * The agreement row and its two children exist only when sign is 1; otherwise all three stay
	 * null.
	 */
	private LinearLayout agreementLayout;
	private ImageView ivAgree;
	private TextView tvAgreement;
	
	/**
	 * Null until getBottomBtnList has run at least once.
	 */
	private BaseButton btnProblem;
	
	public PhoneRegisterView(Context mContext, int sign, String uid) {
		super(mContext, sign, uid);
	}
	
	@Override
	public void initView() {
		// Runs first because the header must be added to centerContainer before the form rows,
		// which are added below it in order.
		showMemberPhoneNumber();
		
		// Each size array is read at index for the width fraction and at index+2 for the
		// height-to-width ratio; e.g. mScreenWidth 1080, fraction 0.5 and ratio 0.2 give 540 by
		// 108.
		int etWidth = (int) (mScreenWidth*Constants.ViewSize.EDITTEXT_VERCODE[index]);
		int etHeight = (int) (etWidth*Constants.ViewSize.EDITTEXT_VERCODE[index+2]);
		
		int btnWidth = (int) (mScreenWidth*Constants.ViewSize.BUTTON_VERCODE[index]);
		int btnHeight = (int) (btnWidth*Constants.ViewSize.BUTTON_VERCODE[index+2]);
		
		// The widgets must exist before either orientation branch adds them to a container.
		newVercodeEditText();
		newVercodeBtn();
		newPasswordEditText();
		newRegisterBtn();
		
		if (isPortrait) {
			// Portrait stacks all four widgets in one column; both inputs share etParam and both
			// buttons share btnParam, so every input has the same size and every button has the
			// same size.
			LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(etWidth, etHeight);
			etParam.topMargin = (int) (mTextSize*0.8);
			centerContainer.addView(etVercode, etParam);
			
			LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth, btnHeight);
			btnParam.topMargin = (int) (mTextSize*0.8);
			centerContainer.addView(btnVercode, btnParam);
			
			centerContainer.addView(etPassword, etParam);
			centerContainer.addView(btnRegister, btnParam);
			
			if (sign == 1) {
				newAgreementLayout();
				// Wraps its content in both directions, with side margins of 2 text sizes and a
				// top gap of half a text size.
				LinearLayout.LayoutParams agreementLayoutParam = new LinearLayout.LayoutParams(-2,-2);
				agreementLayoutParam.setMargins((int)(mTextSize*2), (int)(mTextSize*0.5), (int)(mTextSize*2), 0);
				centerContainer.addView(agreementLayout, agreementLayoutParam);
			}
		} else {
			// Landscape puts an input and its button side by side in each row; the holder wraps
			// its width and fills the height.
			RelativeLayout childContainer = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams childContainerParam = new RelativeLayout.LayoutParams(-2, -1);
			centerContainer.addView(childContainer, childContainerParam);
			
			LinearLayout containerLayout1 = new LinearLayout(mContext);
			containerLayout1.setOrientation(LinearLayout.HORIZONTAL);
			// Needs an id so the second row can be placed BELOW it.
			containerLayout1.setId(EfunUIHelper.generateViewId());
			RelativeLayout.LayoutParams containerLayout1Param = new RelativeLayout.LayoutParams(-2, -2);
			containerLayout1Param.topMargin = (int) (mTextSize*0.8);
			childContainer.addView(containerLayout1, containerLayout1Param);
			
			LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(etWidth, etHeight);
			containerLayout1.addView(etVercode, etParam);
			
			LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth, btnHeight);
			containerLayout1.addView(btnVercode, btnParam);
			
			LinearLayout containerLayout2 = new LinearLayout(mContext);
			containerLayout2.setId(EfunUIHelper.generateViewId());
			containerLayout2.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams containerLayout2Param = new RelativeLayout.LayoutParams(-2, -2);
			containerLayout2Param.topMargin = (int) (mTextSize*0.8);
			containerLayout2Param.addRule(RelativeLayout.BELOW, containerLayout1.getId());
			childContainer.addView(containerLayout2, containerLayout2Param);
			
			containerLayout2.addView(etPassword, etParam);
			
			containerLayout2.addView(btnRegister, btnParam);
			
			if (sign == 1) {
				newAgreementLayout();
				RelativeLayout.LayoutParams agreementLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
				// Sits under the second row, with its right edge aligned to that row and pulled in
				// by half a text size.
				agreementLayoutParam.setMargins(0, (int)(mTextSize*0.5), (int)(mTextSize*0.5), 0);
				agreementLayoutParam.addRule(RelativeLayout.BELOW, containerLayout2.getId());
				agreementLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT,containerLayout2.getId());
				childContainer.addView(agreementLayout, agreementLayoutParam);
			}
		}
	}
	
	private void newVercodeEditText() {
		
		// Variant 3 or 9 is passed to the input; in BasePasswordEditText, 3 selects the phone
		// short background and 9 the help short background.
		if (sign == 1) {
			etVercode = new BaseEditText(mContext, 3);
		} else  {
			etVercode = new BaseEditText(mContext, 9);
		}
		etVercode.getEditText().setHint(getString("hint_vercode"));
	}
	
	private void newVercodeBtn() {
		btnVercode = new BaseButton(mContext, false, true);
		// Passes sign so the button's text colour follows the same variant as the rest of the
		// form.
		btnVercode.setTextColorSign(sign);
		btnVercode.getTv().setText(getString("btn_get_vercode"));
	}
	
	private void newPasswordEditText() {
		if (sign == 1) {
			etPassword = new BasePasswordEditText(mContext, 3);
		} else  {
			etPassword = new BasePasswordEditText(mContext, 9);
		}
		etPassword.getEt().setHint(getString("hint_password"));
	}
	
	private void newRegisterBtn() {
		btnRegister = new BaseButton(mContext, false, true);
		btnRegister.setTextColorSign(sign);
		// Only the label differs between the register and upgrade forms; the button itself is
		// built the same way.
		if (sign == 1) {
			btnRegister.getTv().setText(getString("btn_register"));
		} else {
			btnRegister.getTv().setText(getString("btn_upgrade"));
		}
	}
	
	private void newAgreementLayout() {
		agreementLayout = new LinearLayout(mContext);
		agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementLayout.setGravity(Gravity.CENTER);
		// The icon is 0.8 of the text size and the label 0.85 of the icon, so with mTextSize 40
		// the icon is 32 px and the label about 27 px.
		int agreeIconSize = (int) (mTextSize*0.8);
		
		ivAgree = new ImageView(mContext);
		ivAgree.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_agreement"));
		// The icon starts unselected only when getUserAgreement returns 2; any other value shows
		// it selected.
		if(ProxyManager.getInstance().getUserAgreement()==2){
		    ivAgree.setSelected(false);
        }else{
            ivAgree.setSelected(true);
        }
		LinearLayout.LayoutParams ivAgreeParam = new LinearLayout.LayoutParams(agreeIconSize, agreeIconSize);
		agreementLayout.addView(ivAgree, ivAgreeParam);
		
		tvAgreement = new TextView(mContext);
		tvAgreement.setText(highlightAgreement());
		tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreeIconSize*0.85f);
		agreementLayout.addView(tvAgreement);
	}
	
	/**
	 * Colours the whole entrance sentence, then gives the two agreement phrases the link colour
	 * and an underline. Each phrase is found by its first occurrence in the sentence; e.g. with
	 * "user_agreement" found at 11 and 5 chars long, its spans cover 11 to 16.
	 */
	private SpannableString highlightAgreement() {
		String userAgreement = getString("user_agreement");
		String secretAgreement = getString("secret_agreement");
		String msg = getString("agreement_entrance");
		int userAgreementIndex = msg.indexOf(userAgreement);
		int secretAgreementIndex = msg.indexOf(secretAgreement);
		
		int textColor = this.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_agreement"));
		int textColorLink = this.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_read_and_privacy"));
		
		SpannableString spanString = new SpannableString(msg);
		spanString.setSpan(new ForegroundColorSpan(textColor), 0, msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(textColorLink), userAgreementIndex,userAgreementIndex+userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new UnderlineSpan(), userAgreementIndex, (userAgreementIndex+userAgreement.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(textColorLink), secretAgreementIndex,secretAgreementIndex+secretAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new UnderlineSpan(), secretAgreementIndex, secretAgreementIndex+secretAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanString;
	}
	
	private void showMemberPhoneNumber(){
		if (sign == 1) {
			// Portrait stacks the label above the number; landscape puts them on one line. Both
			// are centred horizontally.
			LinearLayout containerLayout = new LinearLayout(mContext);
			if (isPortrait) {
				containerLayout.setOrientation(LinearLayout.VERTICAL);
			} else  {
				containerLayout.setOrientation(LinearLayout.HORIZONTAL);
				
			}
			containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams containerLayoutParam = new LinearLayout.LayoutParams(-2, -2);
			centerContainer.addView(containerLayout, containerLayoutParam);
			
			TextView tvMember = new TextView(mContext);
			tvMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
			tvMember.setTextColor(this.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
			tvMember.setText(getString("register_phone_number"));
			containerLayout.addView(tvMember);
			
			tvPhoneNumber = new TextView(mContext);
			tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
			tvPhoneNumber.setTextColor(this.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
			tvPhoneNumber.setText("+xxx xxxxxx");
			containerLayout.addView(tvPhoneNumber);
			
			
		} else {
			TextView tvDesc = new TextView(mContext);
			tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
			tvDesc.setTextColor(this.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
			// The guest string is used as a format pattern with uid as its argument.
			String msg = getString("guest");
			msg = String.format(msg, uid);
			tvDesc.setText(msg);
			
			LinearLayout.LayoutParams tvDescParam = new LinearLayout.LayoutParams(-2, -2);
			tvDescParam.topMargin =  (int) (mTextSize);
			centerContainer.addView(tvDesc, tvDescParam);
		}
		
	}
	
	/**
	 * Null unless sign is 1.
	 */
	public TextView getTvPhoneNumber() {
		return tvPhoneNumber;
	}

	/**
	 * Returns the inner EditText, not the BaseEditText wrapper.
	 */
	public EditText getEtVercode() {
		return etVercode.getEditText();
	}

	public BaseButton getBtnVercode() {
		return btnVercode;
	}

	public EditText getEtPassword() {
		return etPassword.getEt();
	}

	public BaseButton getBtnRegister() {
		return btnRegister;
	}

	/**
	 * Null unless sign is 1, because the agreement row is built only then.
	 */
	public ImageView getIvAgree() {
		return ivAgree;
	}

	public TextView getTvAgreement() {
		return tvAgreement;
	}

	/**
	 * Null until getBottomBtnList has been called.
	 */
	public BaseButton getBtnProblem() {
		return btnProblem;
	}



	@Override
	public List<BaseButton> getBottomBtnList() {
		// Each call builds a new button and overwrites btnProblem, so getBtnProblem returns the
		// one from the latest call.
		List<BaseButton> btnList = new ArrayList<BaseButton>();
		
		btnProblem = new BaseButton(mContext, false, false);
		btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
		btnProblem.getTv().setText(getString("btn_problems"));
		btnList.add(btnProblem);
		return btnList;
	}

}
