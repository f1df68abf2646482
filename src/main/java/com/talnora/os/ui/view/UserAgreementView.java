/*
 * Fills the shared frame with a full-size web view and puts OK and cancel, in that order and at
 * equal widths, in its bottom bar. Both initView and getBottomBtnList run inside the superclass
 * constructor, and the getters return what those calls stored; nothing here loads a page.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user agreement page, with OK and cancel below it.
 */
public class UserAgreementView extends BaseRelativeLayout {

    /**
     * Assigned from initView during the superclass constructor, so these fields must stay without
     * initializers, which would run afterwards and reset them to null.
     */
    private WebView webView;
    private BaseButton btnOk;
    private BaseButton btnCancel;

    public UserAgreementView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient());
        centerContainer.addView(webView, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> btnList = new ArrayList<BaseButton>();
        btnOk = new BaseButton(mContext, false, true);
        btnOk.getTv().setText(getString("btn_ok"));
        btnList.add(btnOk);
        btnCancel = new BaseButton(mContext, false, true);
        btnCancel.getTv().setText(getString("btn_cancel"));
        btnList.add(btnCancel);
        return btnList;
    }

    public WebView getWebView() {
        return webView;
    }

    public BaseButton getBtnOk() {
        return btnOk;
    }

    public BaseButton getBtnCancel() {
        return btnCancel;
    }
}
