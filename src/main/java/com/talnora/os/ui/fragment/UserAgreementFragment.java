/*
 * Shows the terms of use in a web view and records the user's answer in ProxyManager: 1 when
 * accepted, 2 when declined, closing the fragment either way.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.UserAgreementView;

public class UserAgreementFragment extends BaseFragment {

	private UserAgreementView userAgreementView;

	@Override
	protected View getContentView() {
		return new UserAgreementView(mContext);
	}

	@Override
	protected void initViews() {
		userAgreementView = (UserAgreementView) mView;
		// loadPage needs the web view, so it runs only after the view is cast.
		loadPage();
	}

	@Override
	protected void initDatas() {

	}

	private void loadPage() {
		String preferredUrl = EfunResConfiguration.getDynamicPreferredUrl(mContext);
		String useterms = EfunDynamicUrl.getDynamicUrl(mContext, "useterms");
		// Without a configured "useterms" URL, the address is the checked preferred base URL plus
		// a policy path for zh_CH or en_US. With one, a "zh_ch" language only swaps its en_US
		// segment for zh_CH; other languages load it unchanged.
		if(TextUtils.isEmpty(useterms)){
			preferredUrl = EfunStringUtil.checkUrl(preferredUrl);
			if(language.equalsIgnoreCase("zh_ch")){
				useterms = preferredUrl + "policy/all/zh_CH/efun.html";
			}else{
				useterms = preferredUrl + "policy/all/en_US/efun.html";
			}
		}else{
			if(language.equalsIgnoreCase("zh_ch")){
				useterms = useterms.replace("en_US","zh_CH");
			}
		}

		userAgreementView.getWebView().loadUrl(useterms);
		EfunLogUtil.logI("load user agreement url:" + useterms);
	}

	@Override
	protected void initListeners() {
		userAgreementView.getBtnOk().setOnClickListener(this);
		userAgreementView.getBtnCancel().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == userAgreementView.getBtnOk()){
			ProxyManager.getInstance().setUserAgreement(1);
			finishFragment();
		}else if(v == userAgreementView.getBtnCancel()){
			ProxyManager.getInstance().setUserAgreement(2);
			finishFragment();
		}
	}

}
