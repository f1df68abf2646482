/*
 * Completes an AdsHttpParams before a report. The advertiser, partner, referrer, region and start
 * time are only filled when empty. The third-party platform, startup type, game, package, version
 * and device fields are always overwritten.
 */
package com.talnora.ads.util;

import android.content.Context;

import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * Fills an ads report: names the game passed in win, stored ones fill the gaps.
 */
public class AdsHelper {

    public void initParams(Context context, AdsHttpParams params, boolean isInit) {
        // A null or empty advertiser takes the stored name, with "" as the default when none is
        // stored.
        if (!EfunStringUtil.isNotEmpty(params.getAdvertiser())) {
            params.setAdvertiser(S2sSpUtil.getAdvertisersName(context, ""));
        }
        if (!EfunStringUtil.isNotEmpty(params.getPartner())) {
            params.setPartner(S2sSpUtil.getPartnerName(context, ""));
        }
        if (!EfunStringUtil.isNotEmpty(params.getReferrer())) {
            params.setReferrer(S2sSpUtil.getReferrer(context, ""));
        }
        if (!EfunStringUtil.isNotEmpty(params.getRegion())) {
            params.setRegion(S2sSpUtil.getRegion(context, ""));
        }
        if (!EfunStringUtil.isNotEmpty(params.getAdstartTime())) {
            // Milliseconds since the epoch, as text.
            params.setAdstartTime(System.currentTimeMillis() + "");
        }
        // Overwritten every time, even when the caller set it.
        params.setEfunThirdPlat(S2sSpUtil.getEfunAdsThirdPlat(context, ""));
        // isInit true gives "init", false gives "ga".
        params.setStartupType(isInit ? "init" : "ga");
        params.setGameCode(EfunResConfiguration.getGameCode(context));
        params.setPackageName(context.getPackageName());
        params.setVersionCode(EfunLocalUtil.getVersionCode(context));
        params.setSystemVersion(EfunLocalUtil.getOsVersion());
        // Mac, imei and ip come from EfunLocalUtil and overwrite any caller value.
        params.setMac(EfunLocalUtil.getLocalMacAddress(context));
        params.setImei(EfunLocalUtil.getLocalImeiAddress(context));
        params.setIp(EfunLocalUtil.getLocalIpAddress(context));
    }
}
