/*
 * Base class for the object a page reaches through the JavaScript bridge. Subclasses answer key
 * lookups and take messages, and only the context given at construction is kept for their use.
 */
package com.talnora.core.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.talnora.core.component.EfunWebView;

/**
 * The JS bridge base: what a page asks of the SDK and tells it.
 */
public abstract class PlatNative2JS {
    private Context mContext;

    public PlatNative2JS(Context ctx, EfunWebView webView) {
        mContext = ctx;
    }

    /** The facts asked for by key, as JSON; "" for an unknown key. */
    @JavascriptInterface
    public abstract String getInfoByKey(String key);

    /** The page tells the SDK what changed. */
    @JavascriptInterface
    public abstract void setSDKMsg(String keyJson);

    public Context getContext() {
        return mContext;
    }
}
