/*
 * Picks a permission handler on init from the configured market code and forwards request and
 * result calls to it. The KR code selects the KR variant, and any other code selects the default
 * handler. requestPermissions silently drops a null activity or entity. It also logs and drops a
 * null or empty permission array before delegating. Both forwards do nothing until init has run,
 * because the delegate field stays null until then.
 */
package com.talnora.interfaces.feature.permission;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.permission.impl.EfunPermissionDefault;
import com.talnora.interfaces.feature.permission.impl.EfunPermissionKR;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

/**
 * eFun 权限管理
 */
public class EfunPermission extends EfunBaseDelegate implements IEfunPermission {
    private IEfunPermission mEfunPermission;

    /**
     * 初始化权限管理
     *
     * @param act 当前上下文
     */
    @Override
    public void init(Activity act) {
        String marketCode = EfunConfigUtil.getMarketCodeConfig(act);
        // Calling equals on the literal means a null market code falls to the default handler
        // instead of throwing.
        if ("KR".equals(marketCode)) {
            mEfunPermission = new EfunPermissionKR();
        } else {
            mEfunPermission = new EfunPermissionDefault();
        }
    }

    /**
     * 动态权限管理请求
     *
     * @param activity 当前上下文
     * @param entity   权限配置参数
     */
    @Override
    public void requestPermissions(Activity activity, EfunPermissionEntity entity) {
        if (activity == null || entity == null) {
            return;
        }

        if (entity.getPermissions() == null || entity.getPermissions().length == 0) {
            EfunLogUtil.logE("requestPermissions: permissions is null");
            return;
        }

        if (mEfunPermission != null) {
            mEfunPermission.requestPermissions(activity, entity);
        }
    }

    /**
     * 动态权限管理结果回调
     *
     * @param activity     当前上下文
     * @param requestCode  请求码
     * @param permissions  请求权限数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void requestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The chosen handler only acts on its own request code, so results from unrelated requests
        // pass through harmlessly.
        if (mEfunPermission != null) {
            mEfunPermission.requestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }
}
