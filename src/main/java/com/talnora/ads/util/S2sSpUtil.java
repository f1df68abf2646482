/*
 * Typed getters and setters for ad-reporting state, kept as simple key/value entries in the
 * "Efun.db" store through EfunDatabase. Every read and write goes through four private helpers
 * that lock on the class object, so callers in one process are serialised on a single monitor.
 * String getters treat null and empty the same way and return the caller's default. The init and
 * GA success checks both fall back to a stored server response code and copy it into their own
 * success key.
 */
package com.talnora.ads.util;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;

public class S2sSpUtil {
	// 是否运行一次的记录
	private static final String ADS_ONLYONCE_KEY = "ADS_ONLYONCE_KEY";
	// 是否已经运行
	private static final String ADS_INIT_RUNED = "s2s_init";

	// 记录广告服务使用的referrer
	private static final String ADS_EFUN_REFERRER = "ADS_EFUN_REFERRER";
	// 记录用户的三方平台
	private static final String ADS_EFUN_SOURCE = "ADS_EFUN_SOURCE";
	// 记录init上报success
	private static final String ADS_INIT_SUCCESS = "s2s_init_success";
	// 记录广告的服务器返回的成功code
	private static final String ADS_EFUN_RESPONE_CODE = "ADS_EFUN_RESPONE_CODE";
	// 记录地区
	private static final String ADS_EFUN_REGION = "ADS_EFUN_REGION";
	
	// 记录ga采集数据runed
	private static final String ADS_GA_RUNNED = "s2s_ga";
	// 记录ga采集数据success
	private static final String ADS_GA_SUCCESS = "s2s_ga_success";
	//记录市场的渠道名字
	private static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";
	//记录扇入游戏的媒体渠道
	private static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";	

	/**
	 * Only logs a hard-coded version label and touches no stored state.
	 */
	public static void adsCurrentVersion() {
		StringBuilder sb = new StringBuilder("ads version ");
		sb.append("2.8");
		EfunLogUtil.logD("efunlog",sb.toString());
	}

	/**
	 * The "ran" flags are stored as booleans, while the success markers below are stored as
	 * strings.
	 */
	public static boolean getS2sInitState(Context context) {
		return getBooleanValue(context, ADS_INIT_RUNED);
	}

	public static void setS2sInitState(Context context, boolean state) {
		setBooleanValue(context, ADS_INIT_RUNED, state);
	}
	
	public static boolean getS2sGaState(Context context) {
		return getBooleanValue(context, ADS_GA_RUNNED);
	}

	public static void setS2sGaState(Context context, boolean state) {
		setBooleanValue(context, ADS_GA_RUNNED, state);
	}
	
	/**
	 * 设置开始运行一次
	 * 
	 * @param context
	 */
	public static void setAdsOnlyFlagState(Context context) {
		// Any non-empty value marks the run; the text itself is only a marker.
		setStringValue(context, ADS_ONLYONCE_KEY, "run_once");
	}

	/**
	 * 获取开始运行一次 是否已经运行过
	 * 
	 * @param context
	 * @return 有记录就是已经运行过
	 */
	public static boolean getAdsOnlyFlagState(Context context) {
		String flag = getStringValue(context, ADS_ONLYONCE_KEY);
		// Absent and empty both count as never run.
		if (flag != null && !"".equals(flag)) {
			return true;
		}
		return false;
	}

	public static void setS2sInitSuccess(Context context, String state) {
		setStringValue(context, ADS_INIT_SUCCESS, state);
	}

	/**
	 * Success means a non-empty string under the init success key or, failing that, under the
	 * response code key. For example, if the init key is empty and the response code holds "ok",
	 * "ok" is copied into s2s_init_success and true is returned, so later calls find it directly.
	 */
	public static boolean getS2sInitSuccessState(Context context) {
		String stored = getStringValue(context, ADS_INIT_SUCCESS);
		if (stored == null || "".equals(stored)) {
			// No method in this class writes this key. Both the init and GA checks read it, so one
			// stored code marks both modes as succeeded.
			stored = getStringValue(context, ADS_EFUN_RESPONE_CODE);
			if (stored != null && !"".equals(stored)) {
				setS2sInitSuccess(context, stored);
				return true;
			}
			return false;
		}
		return true;
	}
	
	public static void setS2sGaSuccess(Context context, String state) {
		setStringValue(context, ADS_GA_SUCCESS, state);
	}

	/**
	 * Same fallback and copy-forward rule as getS2sInitSuccessState, writing into the GA success
	 * key instead.
	 */
	public static boolean getS2sGaSuccessState(Context context) {
		String stored = getStringValue(context, ADS_GA_SUCCESS);
		if (stored == null || "".equals(stored)) {
			stored = getStringValue(context, ADS_EFUN_RESPONE_CODE);
			if (stored != null && !"".equals(stored)) {
				setS2sGaSuccess(context, stored);
				return true;
			}
			return false;
		}
		return true;
	}

	public static void setEfunAdsThirdPlat(Context context, String source) {
		setStringValue(context, ADS_EFUN_SOURCE, source);
	}

	/**
	 * Returns the default when the value is unset or empty. For example, getEfunAdsThirdPlat(ctx,
	 * "") yields "" until a source is saved.
	 */
	public static String getEfunAdsThirdPlat(Context context, String defalut) {
		String value = getStringValue(context, ADS_EFUN_SOURCE);
		if (value == null || "".equals(value))
			return defalut;
		return value;
	}

	public static void setReferrer(Context context, String source) {
		setStringValue(context, ADS_EFUN_REFERRER, source);
	}

	public static String getReferrer(Context context, String defalut) {
		String value = getStringValue(context, ADS_EFUN_REFERRER);
		if (value == null || "".equals(value))
			return defalut;
		return value;
	}

	public static void setRegion(Context context, String source) {
		setStringValue(context, ADS_EFUN_REGION, source);
	}

	public static String getRegion(Context context, String defalut) {
		String value = getStringValue(context, ADS_EFUN_REGION);
		if (value == null || "".equals(value))
			return defalut;
		return value;
	}
	
	
	public static void setAdvertisersName(Context context,String advertisers){
		setStringValue(context, ADS_ADVERTISERS_NAME, advertisers);
	}
	
	public static String getAdvertisersName(Context context,String defalut){
		String value = getStringValue(context, ADS_ADVERTISERS_NAME);
		if (value == null || "".equals(value))
			return defalut;
		return value;
	}
	
	public static void setPartnerName(Context context,String partnerName){
		setStringValue(context, ADS_PARTNER_NAME, partnerName);
	}
	
	public static String getPartnerName(Context context,String defalut){
		String value = getStringValue(context, ADS_PARTNER_NAME);
		if (value == null || "".equals(value))
			return defalut;
		return value;
	}
	

	/**
	 * Each helper locks on S2sSpUtil.class, so a check-then-write such as the success copy-forward
	 * is not atomic as a whole, only each single access.
	 */
	private static void setBooleanValue(Context context, String key, boolean value) {
		synchronized (S2sSpUtil.class) {
			EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
		}
	}

	private static boolean getBooleanValue(Context context, String key) {
		synchronized (S2sSpUtil.class) {
			return EfunDatabase.getSimpleBoolean(context, "Efun.db", key);
		}
	}

	private static void setStringValue(Context context, String key, String value) {
		synchronized (S2sSpUtil.class) {
			EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
		}
	}

	private static String getStringValue(Context context, String key) {
		synchronized (S2sSpUtil.class) {
			return EfunDatabase.getSimpleString(context, "Efun.db", key);
		}
	}

	
	
}
