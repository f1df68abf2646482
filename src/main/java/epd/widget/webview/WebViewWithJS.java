/*
 * An EfunWebView subclass whose two constructors share init. init adds a horizontal progress bar,
 * 8 px tall, as a child view, and a chrome client that feeds the bar the load percentage from 0 to
 * 100. setPlatform2Native exposes a bridge object to page scripts under the fixed name in JS_NAME.
 */
package epd.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;

/**
 * A platform web view: a progress bar on top and the SDK bridge for the page's JavaScript.
 */
public class WebViewWithJS extends EfunWebView {
    /** The name the page calls the bridge by. */
    public static final String JS_NAME = "efunJs";

    private ProgressBar mProgressBar;

    public WebViewWithJS(Context context) {
        super(context);
        init(context);
    }

    public WebViewWithJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports, so progress maps
        // to the bar directly.
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        // A WebView holds one chrome client, so a later setWebChromeClient call replaces this one
        // and the bar stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setPlatform2Native(PlatNative2JS native2JS) {
        // Add the bridge before loading a page; on Android, page scripts see it only from the next
        // load onwards.
        addJavascriptInterface(native2JS, JS_NAME);
    }
}
