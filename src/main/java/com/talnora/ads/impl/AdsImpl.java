/*
 * Posts the install and third-party install reports built from the given AdsHttpParams to the ads
 * server and returns the answer as text.
 */
package com.talnora.ads.impl;

import com.talnora.ads.base.BaseAds;
import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.core.task.EfunHttpUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the install report to the ads server (efunAdsUrl).
 */
public class AdsImpl extends BaseAds {

    @Override
    public String adsStatistics() {
        // The request path is appended to the configured base URL.
        return post("ads_install.shtml", params());
    }

    @Override
    public String installThirdplatStatistics() {
        Map<String, String> params = params();
        // The same fields as the install report, plus the third-party platform.
        params.put("thirdPlat", httpParams.getEfunThirdPlat());
        return post("ads_install_thirdplat.shtml", params);
    }

    private String post(String path, Map<String, String> params) {
        // The base comes from the efunAdsUrl setting and passes through checkUrl before the path
        // is added, so the full address is that result followed by "ads_install.shtml".
        String url = EfunStringUtil.checkUrl(EfunResourceUtil.findStringByName(context, "efunAdsUrl"));
        return EfunHttpUtil.efunExecutingPost(url + path, params);
    }

    private Map<String, String> params() {
        // httpParams must be set first; if it is null, reading it throws NullPointerException.
        AdsHttpParams p = httpParams;
        Map<String, String> params = new HashMap<String, String>();
        // The startup type travels under the key "type"; null fields go into the map as null
        // values.
        params.put("type", p.getStartupType());
        params.put("advertiser", p.getAdvertiser());
        params.put("partner", p.getPartner());
        params.put("referrer", p.getReferrer());
        params.put("region", p.getRegion());
        params.put("gameCode", p.getGameCode());
        params.put("packageName", p.getPackageName());
        params.put("versionCode", p.getVersionCode());
        params.put("systemVersion", p.getSystemVersion());
        params.put("mac", p.getMac());
        params.put("imei", p.getImei());
        params.put("ip", p.getIp());
        params.put("adstartTime", p.getAdstartTime());
        params.put("adendTime", p.getAdendTime());
        return params;
    }
}
