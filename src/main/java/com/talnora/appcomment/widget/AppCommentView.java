/*
 * Builds the comment page in code from three parts: a background chosen by orientation, a
 * JavaScript-enabled web view inset by a margin, and a close image pinned top right. Callers use
 * the two getters to load the page and to handle the close tap.
 */
package com.talnora.appcomment.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.basesdk.appcomment.R;
import com.talnora.os.utils.EfunUIHelper;

/**
 * The comment page: a web view on the orientation's background, with a close image top right.
 */
public class AppCommentView extends RelativeLayout {

    private WebView mWebView;
    private ImageView ivClose;

    public AppCommentView(Context context) {
        super(context);
        setBackgroundResource(EfunUIHelper.getInstance(context).isPortrait()
                ? R.drawable.appcomment_bg_portrait : R.drawable.appcomment_bg_horizontal);

        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this web view instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        LayoutParams webLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Sizes are given in dp and turned into pixels by screen density, e.g. at density 2.0 the
        // 16 dp margin is 32 px and the close image is 64 px square.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        webLp.setMargins(margin, margin, margin, margin);
        addView(mWebView, webLp);

        ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.appcomment_close);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams closeLp = new LayoutParams(size, size);
        closeLp.addRule(ALIGN_PARENT_TOP);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        // Added after the web view, so the close image is drawn on top of it.
        addView(ivClose, closeLp);
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public ImageView getIvClose() {
        return ivClose;
    }
}
