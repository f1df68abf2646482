/*
 * A WebView that turns on JavaScript and DOM storage in every constructor and lets callers run
 * script from any thread by posting it to the main looper.
 */
package com.talnora.core.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on that can run a script in its page.
 */
public class EfunWebView extends WebView {

    public EfunWebView(Context context) {
        super(context);
        init();
    }

    public EfunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // DOM storage gives pages localStorage and sessionStorage, which stay off in a WebView
        // unless enabled.
        getSettings().setDomStorageEnabled(true);
    }

    /** Runs the script in the page, on the main thread (bridge calls come on another one). */
    public void executeJavascript(final String js) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs after the post, not before executeJavascript returns; the null callback
                // drops the script's result.
                evaluateJavascript(js, null);
            }
        });
    }
}
