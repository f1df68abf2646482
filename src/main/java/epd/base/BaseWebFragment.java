/*
 * Base fragment that shows a page in a JavaScript-enabled web view with a GIF loading indicator.
 * onActivityCreated finds the views by resource name, asks the host activity to show its title
 * bar, and attaches a JS bridge and a page client. loadData then chooses the URL and remembers it
 * in mPageUrl. The client reloads that URL after a login popup closes. onActivityCreated must run
 * before loadData, showLoading or stopLoading, because they use the views it assigns.
 */
package epd.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.webview.PlatformWebViewClient;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

public abstract class BaseWebFragment extends BaseFragment {
    private WebViewWithJS   mWebView;
    private ImageView       mLoading;
    /**
     * Null until loadData picks a URL; the page client reads it to reload the original page.
     */
    private String          mPageUrl;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_base_web");
    }

    @Override
    protected void onActivityCreated(View container, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        mLoading = (ImageView) container.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        Glide.with(getActivity()).load(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "loading")).asGif().into(mLoading);
        mWebView = (WebViewWithJS) container.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));
        // The bridge receives both this fragment and the web view.
        mWebView.setPlatform2Native(new SeaPlatformNative2JS(this, mWebView));
        mWebView.setWebViewClient(new PlatformWebViewClient(mWebView.getProgressBar()) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.getProgressBar().setVisibility(View.GONE);
                // When the close-popup page finishes loading, the web view goes back to the page
                // this fragment originally opened.
                if (url.startsWith("https://m.facebook.com/plugins/close_popup.php")) {
                    // Skips the reload when loadData has not set a URL yet or set a blank one.
                    if (mPageUrl != null && mPageUrl.trim().length() > 0) {
                        mWebView.loadUrl(mPageUrl);
                    }

                }
            }

        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Precedence: getRequestUrl() wins. Otherwise the "Url" argument is used. Arguments that
        // exist but lack a usable "Url" load nothing and leave mPageUrl unchanged.
        if (EfunStringUtil.isNotEmpty(getRequestUrl())) {
            PlatformLogUtil.logI("getRequestUrl:" + getRequestUrl());
            mPageUrl = getRequestUrl();
            mWebView.loadUrl(getRequestUrl());
        } else if (getArguments() != null) {
            String url = getArguments().getString("Url");
            if (EfunStringUtil.isNotEmpty(url)) {
                PlatformLogUtil.logI("Url:" + url);
                mPageUrl = url;
                mWebView.loadUrl(url);
            }
        } else {
            // Reached only when there are no arguments at all; the empty mPageUrl also disables
            // the popup reload.
            mPageUrl = "";
            mWebView.loadUrl("");
        }
    }

    /**
     * Toggles only the GIF indicator; the progress bar is hidden separately when a page finishes.
     */
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
