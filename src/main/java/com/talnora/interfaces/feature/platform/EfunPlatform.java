/*
 * Reads a string resource once in init to decide whether this build integrates the embedded
 * platform. Only while that flag is set does it forward the game's platform and lifecycle calls to
 * an IEfunPlatform from EfunPlatformFactroy. init must run first, because the flag starts false
 * and every other method checks it. Customer service, FAQ, resume, show and onCreate fetch a
 * delegate from the factory and store it. The other lifecycle and teardown calls only reach a
 * delegate that is already stored.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

/**
 * @描述：处理接入内嵌平台或无需接入情况
 */
public class EfunPlatform extends EfunBaseDelegate implements IEfunPlatform {

	/**
	 * 表示当前分包是否集成内嵌平台<br/>
	 * 客户端配置在strings.xml并且该配置名为 integrate_platform
	 * 
	 * @see #init(Activity)
	 */
	public static final String KEY_IS_INTEGRATE_PLATFORM = "integrate_platform";

	/**
	 * Holds the delegate from the most recent factory call; while it is still null, the
	 * forwarding-only methods do nothing.
	 */
	private IEfunPlatform mEfunPlatform;

	/**
	 * Written only by init; while false, every call below is ignored.
	 */
	private boolean mIsIntegratePlatform = false;

	@Override
	public void init(Activity act) {
		// 要获取对应分包的值，只能通过资源的方式添加这个常量标记
		String isIntegratePlatform = EfunResourceUtil.findStringByName(act, KEY_IS_INTEGRATE_PLATFORM);
		// Matching ignores case: "y" becomes "Y" and enables integration, while "yes", an empty
		// value or a missing resource (null) leave it disabled.
		if (isIntegratePlatform != null && isIntegratePlatform.toUpperCase().equals("Y")) {
			mIsIntegratePlatform = true;
		} else {
			mIsIntegratePlatform = false;
		}
	}

	@Override
	public void destroyPlatform(Activity activity) {
		// Forwards only to a delegate stored by an earlier creating call; without one this is a
		// no-op.
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.destroyPlatform(activity);
		}
	}

	@Override
	public void hidePlatform(Activity activity) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.hidePlatform(activity);
		}
	}

	@Override
	public void customerService(Activity activity, EfunCustomerServiceEntity entity) {

		// 游戏接口调用测试
		if (LogUtil.isTestMode()) {
			DetailModel bean = new DetailModel();
			bean.setKey("CUSTOMER_SEVICE");
			bean.setDescription("客服页面");
			if (!mIsIntegratePlatform) {
				bean.setResult("WARN");
				bean.setResultInfo("SDK配置为无需接入内嵌平台(内含客服功能)，但游戏调用了显示客服页面接口，与运营初衷不一");
			} else if (!isMainThread() || activity == null) {
				bean.setResult("ERROR");
				bean.setResultInfo("客服接口的上下文Activity应不为空，且应在主线程调用，主线程："
						+ Looper.getMainLooper().getThread().getName()
						+ ", 当前线程："
						+ Thread.currentThread().getName());
			} else if (entity == null) {
				bean.setResult("ERROR");
				bean.setResultInfo("显示客服页面接口参数集合EfunCustomerServiceEntity应不为空，否则影响客服的功能");
			} else if (TextUtils.isEmpty(entity.getUserId())
					|| TextUtils.isEmpty(entity.getServerCode())
					|| TextUtils.isEmpty(entity.getRoleId())) {
				// userId, serverCode and roleId are the required fields (ERROR); the next branch
				// only warns about an empty roleName, remark, roleLevel or serverName.
				bean.setResult("ERROR");
				bean.setResultInfo("显示客服页面接口的必须角色参数应不为空，否则影响客服的功能");
				bean.setRemarkJson(entity.toString());
			} else if (TextUtils.isEmpty(entity.getRoleName())
					|| TextUtils.isEmpty(entity.getRemark())
					|| TextUtils.isEmpty(entity.getRoleLevel())
					|| TextUtils.isEmpty(entity.getServerName())) {
				bean.setResult("WARN");
				bean.setResultInfo("显示客服页面接口的可选角色参数为空");
				bean.setRemarkJson(entity.toString());
			} else {
				// Every check passed; the result is left as UNKNOWN and the whole entity is
				// attached.
				bean.setResult("UNKNOWN");
				bean.setRemarkJson(entity.toString());
			}

			LogUtil.report(bean);
		}

		if (mIsIntegratePlatform) {
			// Runs even when the test-mode checks above reported ERROR; the stored delegate is
			// replaced, so later lifecycle forwards reach the one used here.
			mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
			mEfunPlatform.customerService(activity, entity);
		}
	}

	@Override
	public void resumePlatform(Activity activity) {
		if (mIsIntegratePlatform) {
			mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
			mEfunPlatform.resumePlatform(activity);
		}

	}

	@Override
	public void showPlatform(Activity activity, EfunPlatformEntity entity) {

		// 游戏接口调用测试
		if (LogUtil.isTestMode()) {
			DetailModel bean = new DetailModel();
			bean.setKey("PLATFORM");
			bean.setDescription("显示平台悬浮按钮");
			if (!mIsIntegratePlatform) {
				bean.setResult("WARN");
				bean.setResultInfo("SDK配置为无需接入内嵌平台，但游戏调用了显示平台悬浮按钮接口，与运营初衷不一");
			} else if (!isMainThread() || activity == null) {
				bean.setResult("ERROR");
				bean.setResultInfo("显示平台悬浮按钮接口的上下文Activity应不为空，且应在主线程调用，主线程："
						+ Looper.getMainLooper().getThread().getName()
						+ ", 当前线程："
						+ Thread.currentThread().getName());
			} else if (entity == null) {
				bean.setResult("ERROR");
				bean.setResultInfo("显示平台悬浮按钮接口参数集合EfunPlatformEntity应不为空，否则影响悬浮按钮内的功能使用");
			} else if (TextUtils.isEmpty(entity.getUserId())
					|| TextUtils.isEmpty(entity.getServerCode())
					|| TextUtils.isEmpty(entity.getRoleId())) {
				bean.setResult("ERROR");
				bean.setResultInfo("显示平台悬浮按钮接口的必须角色参数应不为空，否则影响悬浮按钮内的功能使用");
				bean.setRemarkJson(entity.toString());
			} else if (TextUtils.isEmpty(entity.getRoleName())
					|| TextUtils.isEmpty(entity.getRemark())
					|| TextUtils.isEmpty(entity.getRoleLevel())) {
				// Unlike customerService, serverName is not checked here, so an empty serverName
				// still yields UNKNOWN.
				bean.setResult("WARN");
				bean.setResultInfo("显示平台悬浮按钮接口的可选角色参数为空");
				bean.setRemarkJson(entity.toString());
			} else {
				bean.setResult("UNKNOWN");
				bean.setRemarkJson(entity.toString());
			}

			LogUtil.report(bean);
		}

		if (mIsIntegratePlatform) {
			// Off the main thread no delegate is created and mEfunPlatform keeps its earlier
			// value; showMsg(activity) is called instead.
			if (!isMainThread()) {
				showMsg(activity);
			} else {
				mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
				mEfunPlatform.showPlatform(activity, entity);
			}
		}
	}

	@Override
	public void customerServiceFaq(Activity activity, EfunFaqEntity entity) {
		if (mIsIntegratePlatform) {
			mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
			mEfunPlatform.customerServiceFaq(activity, entity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onDestroy(activity);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		if (mIsIntegratePlatform) {
			// As one of the creating calls, this stores the delegate that later onResume, onPause,
			// onStop, onRestart and onDestroy forward to.
			mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
			mEfunPlatform.onCreate(activity, savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onStop(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		// Like the other lifecycle forwards, this does nothing until a creating call has stored a
		// delegate.
		if (mIsIntegratePlatform && mEfunPlatform != null) {
			mEfunPlatform.onRestart(activity);
		}
	}

}
