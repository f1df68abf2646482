/*
 * Public entry points for starting ad reporting. Every public overload funnels into one private
 * method. That method clears the stored login message, switches to the application context and
 * hands off to the EfunS2SAds singleton, either for install reporting ("init") or for GA
 * collection ("ga"). initEfunAdsWithPartner saves the channel and media names before taking the
 * default init path. Exceptions and Errors raised inside the start-up try block are printed and
 * not rethrown.
 */
package com.talnora.ads.call;

import android.app.Activity;
import android.content.Context;

import com.talnora.ads.activity.EfunS2SAds;
import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

public class EfunAdsPlatform {
	
	
	/**
	 * @param currentActivity
	 */
	public static void  initEfunAdsS2S(Activity currentActivity)
	{
		// Default path: run S2S reporting with no explicit HTTP params.
		initEfunAdsS2S(currentActivity,true);
	}
	
	/**
	 * @param currentActivity
	 * @param runS2SFlag
	 */
	public static void  initEfunAdsS2S(Activity currentActivity,boolean runS2SFlag)
	{
		initEfunAdsS2S(currentActivity,null,runS2SFlag);
	}
	
	public static void  initEfunAdsS2S(Activity currentActivity, AdsHttpParams adsHttpParams,boolean runS2SFlag)
	{
		initEfunAdsS2S(currentActivity,adsHttpParams,runS2SFlag,"init");
	}
	
	
	public static void initEfunAdsGA(Context context){
		// The GA path passes no params and a fixed run flag, since initGa takes only the context.
		initEfunAdsS2S(context,null,true,"ga");
	}
	
	/**
	 * @param currentActivity
	 * @param adsHttpParams
	 * @param runS2SFlag
	 * @param startupType "init" 或 "ga"
	 */
	private static void  initEfunAdsS2S(Context currentActivity, AdsHttpParams adsHttpParams,boolean runS2SFlag,String startupType)
	{
		
		EfunLogUtil.logI("efunLog","initEfunAdsS2S 启动");
		
		try
		{
			EfunResConfiguration.clearLoginMsg(currentActivity);
			// The singleton gets the application context rather than the Activity, so it is not
			// tied to one screen's lifetime.
			Context context = currentActivity.getApplicationContext();
			// Any startupType other than these two literals does nothing beyond clearing the login
			// message.
			if("init".equals(startupType))
				EfunS2SAds.getInstance(context).initS2S(context, adsHttpParams, runS2SFlag);
			else if ("ga".equals(startupType))
				EfunS2SAds.getInstance(context).initGa(context);
		} catch (Exception e)
		{
			e.printStackTrace();
		} catch (Error e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 传入渠道和媒体的名字
	 * 
	 * @param currentActivity
	 * @param advertisersName
	 * @param partner
	 */
    public static void initEfunAdsWithPartner(Activity currentActivity,String advertisersName,String partner){
    	
    	// 清空之前的EFUN_LOGIN_SIGN验证
    	EfunDatabase.saveSimpleInfo(currentActivity, "Efun.db", "EFUN_LOGIN_SIGN", "");
    	// The names are saved before the init call below, so they are already stored when
    	// reporting starts.
    	S2sSpUtil.setAdvertisersName(currentActivity, advertisersName);
    	S2sSpUtil.setPartnerName(currentActivity, partner);
		initEfunAdsS2S(currentActivity);
    }
}
