/*
 * Sends the ads init and ga reports on a single background thread. Each report builds an
 * AdsHttpRequest, records that the report ran whatever the answer, and records success only when
 * the answer's code is "1000". getInstance creates the shared instance once under a lock and runs
 * adsCurrentVersion at that moment.
 */
package com.talnora.ads.activity;

import android.content.Context;

import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.server.AdsHttpRequest;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ads reports off the main thread, one after another, and records a success answer
 * (code "1000") so the report is not sent again.
 */
public class EfunS2SAds {

    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static EfunS2SAds efunS2SAds;
    /**
     * A single thread runs the reports one at a time in submission order, never on the caller's
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private EfunS2SAds() {
    }

    public static synchronized EfunS2SAds getInstance(Context context) {
        if (null == efunS2SAds) {
            efunS2SAds = new EfunS2SAds();
            // Runs once, on the first getInstance only.
            S2sSpUtil.adsCurrentVersion();
        }
        return efunS2SAds;
    }

    public void initS2S(Context context, AdsHttpParams adsHttpParams, boolean runS2SFlag) {
        // With the flag false nothing is queued and no state is recorded.
        if (!runS2SFlag) {
            EfunLogUtil.logD("efunLog", "s2s not run");
            return;
        }
        request(context, adsHttpParams, true);
    }

    public void initGa(Context context) {
        // ga passes no params; request supplies an empty AdsHttpParams in their place.
        request(context, null, false);
    }

    private void request(final Context context, final AdsHttpParams adsHttpParams, final boolean isInit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdsHttpRequest request = new AdsHttpRequest(context, isInit);
                request.setAdsHttpParams(null == adsHttpParams ? new AdsHttpParams() : adsHttpParams);
                String response = request.requestAds();
                EfunLogUtil.logD("efunLog", "ads response: " + response);
                if (isInit) {
                    // Recorded whatever the response, including a failed or empty one.
                    S2sSpUtil.setS2sInitState(context, true);
                } else {
                    S2sSpUtil.setS2sGaState(context, true);
                }
                String code = "";
                try {
                    // optString gives "" for a missing code; a null or non-JSON response lands in
                    // the catch and leaves code "".
                    code = new JSONObject(response).optString("code");
                } catch (Exception e) {
                    // no answer, or not JSON: nothing to record
                }
                // Constant first, so comparison is safe whatever code holds; only "1000" is
                // recorded.
                if ("1000".equals(code)) {
                    if (isInit) {
                        S2sSpUtil.setS2sInitSuccess(context, code);
                    } else {
                        S2sSpUtil.setS2sGaSuccess(context, code);
                    }
                }
            }
        });
    }
}
