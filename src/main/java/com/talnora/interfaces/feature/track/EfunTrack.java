/*
 * Receives game tracking events, checks and reshapes them, then hands each one to a delegate that
 * EfunTrackFactory picks, while also passing activity lifecycle calls to the Adjust and Facebook
 * proxies. trackingEvent first files a diagnostic in test mode, then drops calls made off the main
 * thread or with a null entity. It folds suffixed names such as upgradeRole_30 into a base name
 * plus bundle values and copies the role level into the bundle. Selected role events also go to
 * EfunEvent before the delegate runs.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

/**
 * 跟踪事件分流，分发给各个渠道处理(合并每一个中间件的差异性)
 * 
 */
public class EfunTrack extends EfunBaseDelegate implements IEfunTrack {
	/**
	 * Replaced on every trackingEvent call, so it only ever holds the delegate used for the latest
	 * event.
	 */
	private IEfunTrack mEfunTrackDelegate;
	
	// 需要额外处理实时上报服务器的事件名列表
	private final List<String> mUploadServerEventList = Arrays.asList(
			"createdRole", 
			"loginRole", 
			"logoutRole", 
			"upgradeRole", 
			"finishguide");
	
	@Override
	public void init(Activity act) {
        // Adjust is set up only when EfunConfigUtil reports it enabled for this activity; the same
        // check guards every Adjust call in this class.
        if (EfunConfigUtil.isAdjust(act)) {
            EfunAdjustProxy.getInstance().initAdjust(act);
        }
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		
        if (EfunConfigUtil.isAdjust(activity)) {
            EfunAdjustProxy.getInstance().onCreate(activity, savedInstanceState);
        }
	}

	@Override
	public void trackingEvent(Activity activity, EfunTrackingEventEntity entity) {
	    
	    // Test mode only builds and reports a diagnostic and never stops the event, so the checks
	    // below still run. A missing activity, a wrong thread, a null entity or an empty name
	    // gives ERROR. A missing user, server, role id or level gives WARN, and anything else
	    // gives UNKNOWN.
	    if (LogUtil.isTestMode()) {
            DetailModel bean = new DetailModel();
            bean.setKey("AD_TRACK");
            bean.setDescription("埋点事件上报接口");
            if (isMainThread() && activity != null) {
                if (entity == null) {
                    bean.setResult("ERROR");
                    bean.setResultInfo("埋点事件上报接口参数集合EfunTrackingEventEntity应不为空，否则影响上报结果");
                } else if (TextUtils.isEmpty(entity.getEvent())) {
                    bean.setResult("ERROR");
                    bean.setResultInfo("埋点事件上报接口参数的事件名应不为空，否则影响上报结果");
                    bean.setRemarkJson(entity.toString());
                } else if (TextUtils.isEmpty(entity.getUserId()) || TextUtils.isEmpty(entity.getServerCode())
                        || TextUtils.isEmpty(entity.getRoleId()) || TextUtils.isEmpty(entity.getRoleLevel())) {
                    bean.setResult("WARN");
                    bean.setResultInfo("埋点事件上报接口必要角色参数应不为空，否则影响上报结果");
                    bean.setRemarkJson(entity.toString());
                    bean.setValue(entity.getEvent());
                } else {
                    bean.setResult("UNKNOWN");
                    bean.setRemarkJson(entity.toString());
                    bean.setValue(entity.getEvent());
                }
            } else {
                bean.setResult("ERROR");
                bean.setResultInfo("埋点事件上报接口的上下文Activity应不为空，且应在主线程调用，" +
                        "主线程：" + Looper.getMainLooper().getThread().getName() + ", " +
                        "当前线程：" + Thread.currentThread().getName());
            }
            LogUtil.report(bean);
	    }
	    
        // Off the main thread the event is dropped after showMsg, even when the entity is valid.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }
        
        if (entity == null) {
            return;
        }
        
        if (!TextUtils.isEmpty(entity.getEvent())) {
            // A bundle is attached to the entity here so that the renaming keys below reach the
            // delegate.
            if (entity.getBundle() == null) {
                entity.setBundle(new Bundle());
            }
            String eventName = entity.getEvent();

            // Suffixed names collapse into one event: upgradeRole_30 becomes upgradeRole with
            // keyForEventValue 30, while a plain upgradeRole at role level 25 gets the value l25.
            // Any name that starts with upgradeRole matches, even one without an underscore, whose
            // value is then empty.
            if (eventName.startsWith("upgradeRole")) {
                entity.getBundle().putString("keyForEventName", "upgradeRole");
                if ("upgradeRole".equals(eventName)) {
                    entity.getBundle().putString("keyForEventValue", "l" + entity.getRoleLevel());
                } else {
                    entity.getBundle().putString("keyForEventValue", getEventValue(eventName));
                }
                entity.setEvent("upgradeRole");
            } else if (eventName.startsWith("unlocked")) { // 防止成就多样性
                entity.getBundle().putString("keyForEventName", "unlocked");
                if (!"unlocked".equals(eventName)) {
                    entity.getBundle().putString("keyForEventValue",
                            getEventValue(eventName));
                }
                entity.setEvent("unlocked");
            }
        }
        EfunLogUtil.logD("EfunTrack", "EfunTrackingEventEntity --> " + entity.toString());
        Bundle bundle = entity.getBundle() == null ? new Bundle() : entity.getBundle();
        if (entity.getRoleLevel() != null && entity.getRoleLevel().length() > 0) {
            bundle.putString("roleLevel", entity.getRoleLevel());
        }
        
        // 判断事件是否需要额外处理实时上报服务器
        if (mUploadServerEventList.contains(entity.getEvent())) {
            // The check runs after renaming, so upgradeRole_30 is matched as upgradeRole and sent
            // to EfunEvent, and then to the delegate as well.
            EfunEvent.logEvent(activity, 
                    entity.getUserId(), 
                    entity.getEvent(), 
                    entity.getRoleLevel(), 
                    entity.getServerCode());
        }
        
        // The factory receives the entity as well as the activity and is asked again for every
        // event.
        mEfunTrackDelegate = EfunTrackFactory.getInstance().create(activity, entity);
        mEfunTrackDelegate.trackingEvent(activity, entity);
	}

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Facebook activation depends on a non-empty application id; onPause mirrors this with
        // deactivateApp under the same test.
        if (!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(activity))) {
            EfunFacebookProxy.activateApp(activity);
        }
        if (EfunConfigUtil.isAdjust(activity)) {
            EfunAdjustProxy.getInstance().onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(activity))) {
            EfunFacebookProxy.deactivateApp(activity);
        }
        if (EfunConfigUtil.isAdjust(activity)) {
            EfunAdjustProxy.getInstance().onPause();
        }
    }
    
    /**
     * Returns the text after the first underscore, or an empty string when there is none:
     * unlocked_boss_1 yields boss_1, and upgradeRoleX yields an empty string.
     */
    private String getEventValue(String eventName) {
        String value = "";
        try {
            int index = eventName.indexOf("_");
            if (index >= 0) {
                value = eventName.substring(index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EfunLogUtil.logD("分割事件名取出value->" + value);
        return value;
    }
}
