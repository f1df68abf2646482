/*
 * Sends one install or GA statistics report unless a success marker for that mode is already
 * stored. A caller builds it with a context and a mode, calls setAdsHttpParams, then calls
 * requestAds. Without params, or once the weakly held context has been collected, requestAds
 * returns null. The report goes through a BaseAds instance. It uses the third-platform call when a
 * third-platform value is stored and the general statistics call otherwise, and the response
 * string is returned.
 */
package com.talnora.ads.server;

import android.content.Context;

import com.talnora.ads.base.BaseAds;
import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.impl.AdsImpl;
import com.talnora.ads.util.AdsHelper;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.lang.ref.WeakReference;

public class AdsHttpRequest {
	/**
	 * Held weakly so a pending request does not keep an Activity alive; every use re-reads it
	 * through get().
	 */
	private WeakReference<Context> context;
	private AdsHttpParams adsHttpParams;
	private BaseAds baseAds = new AdsImpl();
	private String efunThirdPlat;
	/**
	 * Chooses between the init and GA success markers, and is also passed to AdsHelper.initParams.
	 */
	boolean isInit;

	public AdsHttpRequest(Context context, boolean isInit) {
		this.context = new WeakReference<Context>(context);
		this.isInit = isInit;
	}

	public String requestAds() {
		EfunLogUtil.logD("efunLog","requestAds");
		String jsonString = null;
		if(context.get() == null || adsHttpParams == null){
			return jsonString;
		}
		if (baseAds == null) {
			baseAds = new AdsImpl();
		}
		AdsHelper helper = new AdsHelper();
		helper.initParams(context.get(), adsHttpParams, isInit);

		// The success check may also be satisfied by a stored server response code.
		boolean alreadySucceeded = false;
		if(isInit){
			alreadySucceeded = S2sSpUtil.getS2sInitSuccessState(context.get());
		}else{
			alreadySucceeded = S2sSpUtil.getS2sGaSuccessState(context.get());
		}
		if (!alreadySucceeded) {
			efunThirdPlat = S2sSpUtil.getEfunAdsThirdPlat(context.get(), "");
			// 系统时间
			adsHttpParams.setAdendTime(System.currentTimeMillis() + "");

			EfunLogUtil.logD("efunLog","advertiser:" + adsHttpParams.getAdvertiser()
					+ ",partner:" + adsHttpParams.getPartner()
					+ ",referrer:" + adsHttpParams.getReferrer()
					+ ",efunThirdPlat:" + efunThirdPlat);

			EfunLogUtil.logD("efunLog","adstartTime:" + adsHttpParams.getAdstartTime()
					+ ",adendTime:" + adsHttpParams.getAdendTime());

			try {
				//上报给server
				baseAds.setContext(context.get());
				baseAds.setHttpParams(adsHttpParams);
				// The "" default passed to getEfunAdsThirdPlat above means an unset value takes
				// the general statistics branch.
				if (EfunStringUtil.isNotEmpty(efunThirdPlat)) {
					EfunLogUtil.logD("efunLog","efunThirdPlat is not empty");
					jsonString = baseAds.installThirdplatStatistics();
				} else {
					
					EfunLogUtil.logD("efunLog","efunThirdPlat is empty");
					jsonString = baseAds.adsStatistics();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			catch (Error e){
				e.printStackTrace();
			}
		}
		// Null here means: already succeeded, missing context or params, or a failed call.
		return jsonString;
	}

	public void setAdsHttpParams(AdsHttpParams adsHttpParams) {
		this.adsHttpParams = adsHttpParams;
	}
}
