/*
 * Implements IEfunPlatform with one working entry, customerService. It copies four entity fields
 * into a map and opens the customer-service screen through EfunLoginPlatform. The other interface
 * methods here are empty.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;

import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @使用 日版平台
 */
public class EfunPlatformJP extends EfunBaseProduct implements IEfunPlatform {

	@Override
	public void destroyPlatform(Activity activity) {
	}

	@Override
	public void hidePlatform(Activity activity) {
	}

	@Override
	public void customerService(Activity activity, EfunCustomerServiceEntity entity) {
	    // entity is dereferenced without a check, so it must be non-null. userId, roleLevel and
	    // remark are not passed on, and null field values go into the map unchanged.
	    Map<String,String> args = new HashMap<String,String>();
	    args.put("serverCode",entity.getServerCode());
	    args.put("serverName",entity.getServerName());
	    args.put("roleId",entity.getRoleId());
	    args.put("roleName",entity.getRoleName());
		EfunLoginPlatform.openCsFragment(activity,args);
    }

	@Override
	public void customerServiceFaq(Activity activity, EfunFaqEntity entity) {

	}

	@Override
	public void resumePlatform(Activity activity) {
	}

	/**
	 * Empty, so showing the platform has no effect here even when integration is enabled.
	 */
	@Override
	public void showPlatform(Activity activity,EfunPlatformEntity entity) {

	}
}
