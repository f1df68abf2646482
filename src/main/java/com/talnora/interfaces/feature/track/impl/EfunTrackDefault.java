/*
 * Routes one tracking event by bit 1 of its tracking channel. When that bit is clear, the event
 * goes to EfunEventMgr.trackEvent. When it is set, the event takes the older path, which sends the
 * unchanged name and bundle to each SDK the config enables.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.interfaces.util.EfunDataTransferUtil;
import com.talnora.os.sdk.util.RedPersonHelper;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

public class EfunTrackDefault extends EfunBaseProduct implements IEfunTrack {
	
	@Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
	    // Null entities and empty event names are ignored before the channel is read.
	    if (trackingEventEntity == null || TextUtils.isEmpty(trackingEventEntity.getEvent())) {
	        return;
	    }
	    
	    int trackingChannel = trackingEventEntity.getTrackingChannel();

        // 兼容旧版埋点逻辑（各渠道独立埋点）
        if ((trackingChannel & 1) == 1) {
            EfunLogUtil.logD("efunTrackingEvent:" + trackingEventEntity.getEvent());
            // On the older path this event is handed only to RedPersonHelper with the user id and
            // server code, and no SDK sees it.
            if ("RedPeople_Event".equals(trackingEventEntity.getEvent())) {// 红人活动需上报特殊数据：userID/serverCode
                String userID = trackingEventEntity.getUserId();
                String serverCode = trackingEventEntity.getServerCode();
                RedPersonHelper.synchronizeRole(activity, userID, serverCode);
                return;
            }
        } else {
            // 使用合并渠道的埋点方法
    	    EfunEventMgr.trackEvent(activity, trackingEventEntity);
    	    // Returning here keeps the combined path from also running the per-SDK calls below.
    	    return;
        }
        
		// appsflyer
		if (EfunConfigUtil.isAppsflyer(activity)) {
			EfunAF.getInstance().addGameTrackingEvent(activity, trackingEventEntity.getEvent(),
					EfunDataTransferUtil.getMapFromBundle(trackingEventEntity.getBundle()));
		}
		// FB event tracking
		if (EfunConfigUtil.isFbEvent(activity)) {
			EfunFacebookProxy.trackingEvent(activity, trackingEventEntity.getEvent(), trackingEventEntity.getBundle());
		}
		// firebase统计
		if (EfunConfigUtil.isFirebase(activity)) {
			EfunLogUtil.logD("=============firebase事件统计=================");
			// Firebase gets an empty Bundle in place of a missing one.
			Bundle b = trackingEventEntity.getBundle();
			if (b == null) {
				b = new Bundle();
			}
			EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, trackingEventEntity.getEvent(), b);
		}
		// adjust event tracking
		if (EfunConfigUtil.isAdjust(activity)) {
			// Adjust receives only the event name; the bundle is not passed on.
			EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
		}
    }
}
