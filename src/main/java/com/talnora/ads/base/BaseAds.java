/*
 * Base for an ads report channel, holding the context and params that both report calls read.
 */
package com.talnora.ads.base;

import android.content.Context;

import com.talnora.ads.bean.AdsHttpParams;

/**
 * An ads report channel: each statistics call posts the report and returns the server's answer.
 */
public abstract class BaseAds {

    /**
     * Both fields must be set before either statistics call runs.
     */
    protected Context context;
    protected AdsHttpParams httpParams;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHttpParams(AdsHttpParams httpParams) {
        this.httpParams = httpParams;
    }

    public abstract String adsStatistics();

    /**
     * Posts the third-party install report and returns the server's answer.
     */
    public abstract String installThirdplatStatistics();
}
