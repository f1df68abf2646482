/*
 * Sends one tracking event out to AppsFlyer, Facebook, Firebase, Adjust and a server upload,
 * choosing them by the tracking-channel bit flags 8, 4, 2, 16 and 64. EfunConfigUtil further gates
 * each SDK call. Facebook and Firebase turn known game events into their standard event names and
 * parameters. roleEvent builds login and logout events from EfunDataCenter and keeps the last one
 * sent in static state that trackEvent also reads.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.interfaces.util.EfunDataTransferUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

/**
 * 跟踪事件分流，分发给各个渠道处理(合并每一个中间件的差异性)
 * 
 */
public class EfunEventMgr {
	/**
	 * Written only by roleEvent after it sends loginRole or logoutRole. trackEvent refuses any
	 * event with this name, so a login cannot be reported twice in a row without a logout in
	 * between.
	 */
	private static String sLastReportEvent = null;
	
	/** 角色相关event列表 */
	private static final List<String> ROLE_EVENT_LIST = Arrays.asList(
			"loginRole",
			"logoutRole",
			"upgradeRole");
	
	/** 新手相关event列表 */
	private static final List<String> NEW_ROLE_EVENT_LIST = Arrays.asList(
			"createdRole",
			"finishguide");
	
	public static void trackEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
		int trackingChannel = trackingEventEntity.getTrackingChannel();
		// When the entity has a bundle this is that same object, so keys the Facebook step adds,
		// such as fb_level or fb_description, are written into the entity's own bundle.
		Bundle extraData = trackingEventEntity.getBundle();
		if (extraData == null) {
            extraData = new Bundle();
        }
		
		EfunLogUtil.logD("efunTrackingEvent:" + trackingEventEntity.getEvent());
		// The event name must be non-null here, since equals is called on it; only the last role
		// event from roleEvent counts as a repeat.
		if(trackingEventEntity.getEvent().equals(sLastReportEvent)){
			EfunLogUtil.logE(EfunEventMgr.class.getSimpleName(), "发现重复上报事件---eventName==>"+trackingEventEntity.getEvent());
			return;
		}
        // Each flag test is independent: a channel value of 10 has flags 2 and 8, so both Firebase
        // and AppsFlyer receive the event.
        if ((trackingChannel & 8) == 8 && EfunConfigUtil.isAppsflyer(activity)) {
            EfunAF.getInstance().addGameTrackingEvent(
                    activity,
                    trackingEventEntity.getEvent(),
                    EfunDataTransferUtil.getMapFromBundle(extraData));
        }
		
		if ((trackingChannel & 4) == 4) {
            trackFacebookEvent(activity, trackingEventEntity, extraData);
		} 
		
		if ((trackingChannel & 2) == 2) {
            trackFirebaseEvent(activity, trackingEventEntity, extraData);
		} 
		
		// Folded events need a suffixed Adjust name: with keyForEventName upgradeRole and
		// keyForEventValue 30 it tracks upgradeRole_30 and then plain upgradeRole, while unlocked
		// gets only the suffixed name.
		if ((trackingChannel & 16) == 16  && EfunConfigUtil.isAdjust(activity)) {
		    if ("upgradeRole".equals(trackingEventEntity.getEvent()) 
		            || "unlocked".equals(trackingEventEntity.getEvent())) {
	            String finalEventName = extraData.getString("keyForEventName") + "_"
	                    + extraData.getString("keyForEventValue");
	            EfunLogUtil.logD("adjust eventName -> " + finalEventName);
	            EfunAdjustProxy.getInstance().adjustEventTracking(activity,
	                    finalEventName);
	            
	            if ("upgradeRole".equals(trackingEventEntity.getEvent())) {
	                EfunAdjustProxy.getInstance().adjustEventTracking(activity, "upgradeRole");
	            }
		    } else {
		        EfunLogUtil.logD("adjust eventName -> " + trackingEventEntity.getEvent());
	            EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
		    }
		}
		
		// The upload happens only when the market code config is KR or AE; other markets skip it
		// even with flag 64 set.
		if ((trackingChannel & 64) == 64) {
		    if ((EfunConfigUtil.getMarketCodeConfig(activity).equals("KR") // 韩国
		            || (EfunConfigUtil.getMarketCodeConfig(activity).equals("AE")))) { // 中东
		        EfunLogUtil.logI("efuntracking --> " + trackingEventEntity.toString());
		        
		        String parentEventName;
		        // Role events and any unlisted name go under role, while createdRole and
		        // finishguide go under newRole; unlocked, for example, is uploaded as role then
		        // unlocked.
		        if (ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
		            parentEventName = "role";
		        } else if (NEW_ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent())) {
		            parentEventName = "newRole";
		        } else {
		            parentEventName = "role"; // 不在上述列表，归属role大类
		        }
		        
		        EfunEventUploadUtil.efunUploadAds(
		                activity,
		                parentEventName, // 上报第一级，即大类名称
		                trackingEventEntity.getEvent(), // 上报第二级，即小类名称
		                trackingEventEntity.getUserId(),
		                trackingEventEntity.getServerCode(),
		                trackingEventEntity.getRoleId(),
		                trackingEventEntity.getRoleName(),
		                trackingEventEntity.getRoleLevel());
		    }
		}
	}
	
	/**
	 * Takes the event name from the bundle's keyForEventName rather than from the entity, so an
	 * event without that key never reaches Facebook. Known names map to standard events:
	 * finishguide to tutorial completion, unlocked to achievement unlocked, upgradeRole to level
	 * achieved and rate to a rating worth 5.0.
	 */
	private static void trackFacebookEvent(
	        Activity activity, 
	        EfunTrackingEventEntity trackingEventEntity, 
	        Bundle extraData) {
        // FB event tracking
        if (EfunConfigUtil.isFbEvent(activity)) {
            String eventName = extraData.getString("keyForEventName", "");
            if (!TextUtils.isEmpty(eventName)) {
                // Uses contains rather than equals, so any name that includes finishguide is
                // reported as a tutorial completion carrying the role id.
                if (eventName.contains("finishguide")) {
                    extraData.putString("fb_content_id", trackingEventEntity.getRoleId());
                    extraData.putInt("fb_success", 1);
                    eventName = "fb_mobile_tutorial_completion";
                    EfunFacebookProxy.trackingEvent(activity, eventName, extraData);
                } else if ("unlocked".equals(eventName)) {
                    String description = extraData.getString("keyForEventValue");
                    Log.d("efun", "unlocked value :" + description);
                    if (TextUtils.isEmpty(description)) {
                        description = "";
                    }
                    extraData.putString("fb_description", description);
                    eventName = "fb_mobile_achievement_unlocked";
                    // The helper keys are removed only from a clone, so the shared bundle keeps
                    // keyForEventValue for the Firebase and Adjust steps that read it afterwards.
                    Bundle tempBundle = (Bundle) extraData.clone();
                    tempBundle.remove("keyForEventName");
                    tempBundle.remove("keyForEventValue");
                    EfunFacebookProxy.trackingEvent(activity, eventName, tempBundle);
                } else if ("upgradeRole".equals(eventName)) {
                    String level = trackingEventEntity.getRoleLevel();
                    if (TextUtils.isEmpty(level)) {
                        level = "";
                    }
                    Log.d("efun", "upgrade role level:" + level);
                    extraData.putString("fb_level", level);
                    eventName = "fb_mobile_level_achieved";
                    Bundle tempBundle = (Bundle) extraData.clone();
                    tempBundle.remove("keyForEventName");
                    tempBundle.remove("keyForEventValue");
                    EfunFacebookProxy.trackingEvent( activity, eventName, tempBundle);
                } else if (eventName.equals("rate")) {
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", "rate1");
                    params.putString("fb_content_id", trackingEventEntity.getRoleId());
                    params.putInt("fb_max_rating_value", 5);
                    eventName = "fb_mobile_rate";
                    EfunFacebookProxy.trackingEvent( activity, eventName, 5.0, extraData);
                } else {
                    EfunFacebookProxy.trackingEvent( activity, eventName, extraData);
                }
            }
        }
	}
	
    /**
     * Maps upgradeRole to level_up, finishguide to tutorial_complete, unlocked to
     * unlock_achievement and loginRole to login. Any name starting with share becomes share, with
     * the original name as content_type. Other names go out unchanged with the full bundle.
     */
    private static void trackFirebaseEvent(
            Activity activity, 
            EfunTrackingEventEntity trackingEventEntity, 
            Bundle extraData) {
        // firebase统计
        if (EfunConfigUtil.isFirebase(activity)) {
            EfunLogUtil.logD("=============firebase事件统计=================");
            String event = trackingEventEntity.getEvent();
            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logD("firebase事件统计--> empty event");
            } else if ("upgradeRole".equals(event)) {
                // The level must parse as a whole number, and an empty or non-numeric level
                // becomes 0. For a plain upgradeRole at level 25, the bundle holds level 25 and
                // level_name l25.
                String level = trackingEventEntity.getRoleLevel();
                if (TextUtils.isEmpty(level)) {
                    level = "0";
                }
                long levelNumber = 0;
                try {
                    levelNumber = Long.parseLong(level);
                } catch (Exception e) {
                    levelNumber = 0;
                }
                Log.d("efun", "upgrade role level:" + levelNumber);
                Bundle bundle = new Bundle();
                bundle.putLong("level", levelNumber);
                bundle.putString("level_name", extraData.getString("keyForEventValue"));
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "level_up", bundle);
            } else if ("finishguide".equals(event)) {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "tutorial_complete");
            } else if ("unlocked".equals(event)) {
                String achievement = extraData.getString("keyForEventValue");
                Log.d("efun", "unlocked value :" + achievement);
                if (TextUtils.isEmpty(achievement)) {
                    achievement = "";
                }
                Bundle bundle = new Bundle();
                bundle.putString("achievement_id", achievement);
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "unlock_achievement", bundle);
            } else if ("loginRole".equals(event)) {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "login", extraData);
            } else if (event.startsWith("share")) {
                Bundle bundle = new Bundle();
                bundle.putString("content_type", event);
                bundle.putString("type", event);
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "share", bundle);
            } else {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, trackingEventEntity.getEvent(), extraData);
            }
        }
	}
    
    /**
     * 发送roleEvent
     * @param act
     * @param isLogin
     */
    public static void roleEvent(Activity act, boolean isLogin) {
        String eventName;
        if (isLogin) {
            eventName = "loginRole";
        } else {
            eventName = "logoutRole";
        }
        // 1.上传角色事件,登入/登出是一次性需求。
        if (!eventName.equals(sLastReportEvent)) {
            EfunDataCenter dataCenter = EfunDataCenter.getInstance();
            // Returning here also skips the clearing below, so a logoutRole without a user id or
            // role id leaves the stored role data in place.
            if (dataCenter.getUserId() == null || dataCenter.getRoleId() == null) {
                return;
            }
            EfunTrackingEventEntity eventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
                    .setTrackingChannel(126) //仅限当包对接的渠道
                    .setUserId(dataCenter.getUserId())
                    .setRoleInfo(dataCenter.getRoleId(), dataCenter.getRoleName(), dataCenter.getRoleLevel())
                    .setServerInfo(dataCenter.getServerCode(), dataCenter.getServerName())
                    .build();
            trackEvent(act, eventEntity);
            // Recorded only after sending, so the next identical role event, whether from here or
            // through trackEvent, is dropped.
            sLastReportEvent = eventName;
        }
        // 2.清空角色信息，等待角色数据更新。
        if(eventName.equals("logoutRole")){
            EfunDataCenter.getInstance().clearRoleInfo();
        }
    }
    
}
