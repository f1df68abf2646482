/*
 * Runs the KR-market runtime-permission flow. requestPermissions stores the activity and entity in
 * fields read by every later step, then shows the PermissionDialog popup. The system request is
 * made only once that popup's onFinish callback fires. Result handling and the deny dialog follow
 * the same steps as the default handler, with three differences: request code 31, no stored
 * one-time pre-dialog, and undeclared permissions that are only logged. Outcomes reach the caller
 * only through the entity's callback.
 */
package com.talnora.interfaces.feature.permission.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.permission.IEfunPermission;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

import java.util.ArrayList;

/**
 * eFun 权限管理
 * KR
 */
public class EfunPermissionKR extends EfunBaseDelegate implements IEfunPermission {
    /**
     * requestPermissionResult drops results carrying any other code, including the default
     * handler's 32.
     */
    private static final int PERMISSION_REQUEST_CODE = 31;
    /**
     * Both fields are overwritten on each requestPermissions call, and pending dialog listeners
     * read the latest values.
     */
    private Activity mActivity;
    private EfunPermissionEntity mPermissionEntity;

    /**
     * 初始化权限管理
     *
     * @param act 当前上下文
     */
    @Override
    public void init(Activity act) {
    }

    /**
     * 动态权限管理请求
     *
     * @param activity 当前上下文
     * @param entity   权限配置参数
     */
    @Override
    public void requestPermissions(Activity activity, EfunPermissionEntity entity) {
        mActivity = activity;
        mPermissionEntity = entity;
        // This class records no shown flag, so every request passes through the popup call before
        // request runs.
        PermissionDialog.popupPermissionDialog(activity, new EfunPermissionPopupCallback() {
            @Override
            public void onFinish() {
                request();
            }
        });
    }

    /**
     * 请求权限
     */
    private void request() {
        ArrayList<String> permissions = new ArrayList<>();
        boolean islog;
        try {
            // Reading length throws if requestedPermissions is null, as for a manifest declaring
            // none; the catch leaves the list empty and onGrant follows.
            String[] requestedPermissions = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions.length > 0 && mPermissionEntity.getPermissions().length > 0) {
                for (int i = 0; i < mPermissionEntity.getPermissions().length; i++) {
                    islog = true;
                    String permission = mPermissionEntity.getPermissions()[i];
                    for (int j = 0; j < requestedPermissions.length; j++) {
                        if (permission.equals(requestedPermissions[j])) {
                            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                                permissions.add(permission);
                            }
                            islog = false;
                            break;
                        }
                    }
                    // An undeclared entry is only logged; it is neither requested nor reported to
                    // the callback on its own.
                    if (islog) {
                        Log.e("efunlog", "this permission is not in manifest: " + permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: the entity asks for CAMERA and RECORD_AUDIO, the manifest declares only CAMERA,
        // and CAMERA is already granted. The list is empty and onGrant gets both names.
        if (permissions.isEmpty()) {
            if (mPermissionEntity.getPermissionCallback() != null) {
                mPermissionEntity.getPermissionCallback().onGrant(mPermissionEntity.getPermissions());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime requests exist only from API 23; the answer returns via the host into
            // requestPermissionResult.
            mActivity.requestPermissions(permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 请求权限结果回调
     *
     * @param activity     当前上下文
     * @param requestCode  请求码
     * @param permissions  请求权限数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void requestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays, which the platform sends for an interrupted request, end here with no
        // callback.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            ArrayList<String> denyPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[i]);
                }
            }
            // onGrant gets the platform's array, which holds only what was requested in this
            // round, not the full entity list.
            if (denyPermissions.isEmpty()) {
                if (mPermissionEntity.getPermissionCallback() != null) {
                    mPermissionEntity.getPermissionCallback().onGrant(permissions);
                }
            } else {
                denyDialog(denyPermissions);
            }
        }
    }

    /**
     * 权限被拒绝或永久拒绝后，弹窗提示重新授权或者去设置页设置授权
     *
     * @param denyPermissions 拒绝权限列表
     */
    private void denyDialog(final ArrayList<String> denyPermissions) {
        String notice;
        String positive;
        boolean isSet = false;
        // 是否有永久拒绝的权限，有则isSet=true
        for (String p : denyPermissions) {
            // isSet ends true if any denied permission cannot show a rationale. For [A, B], with A
            // still promptable and B not, A keeps it false and B flips it true. It never returns
            // to false.
            if (!isSet && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p)) {
                isSet = false;
            } else {
                isSet = true;
            }
        }
        // 选择提示内容，优先使用永久拒绝提示内容
        if (isSet && !TextUtils.isEmpty(mPermissionEntity.getSettingNoticeText())) {
            notice = mPermissionEntity.getSettingNoticeText();
        } else {
            notice = mPermissionEntity.getDenyNoticeText();
        }
        // 选择按钮文字，优先使用永久拒绝按钮文字
        if (isSet && !TextUtils.isEmpty(mPermissionEntity.getSettingButtonText())) {
            positive = mPermissionEntity.getSettingButtonText();
        } else {
            positive = mPermissionEntity.getConfirmButtonText();
        }

        // Both texts are needed to build the dialog; otherwise the denial is reported directly.
        if (TextUtils.isEmpty(notice) || TextUtils.isEmpty(positive)) {
            if (mPermissionEntity.getPermissionCallback() != null) {
                mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
            }

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(notice);
        // 如果是永久拒绝，则显示打开系统权限设置
        if (isSet) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mPermissionEntity.getPermissionCallback() != null) {
                        // The settings path passes null to onDeny instead of the denied list.
                        mPermissionEntity.getPermissionCallback().onDeny(null);
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // 如果是普通拒绝，显示重新授权
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A retry calls request directly, so the PermissionDialog popup is not shown
                    // again.
                    request();
                }
            });
        }

        // With no cancel text there is no negative button.
        if (!TextUtils.isEmpty(mPermissionEntity.getCancelButtonText())) {
            builder.setNegativeButton(mPermissionEntity.getCancelButtonText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mPermissionEntity.getPermissionCallback() != null) {
                        mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
                    }
                }
            });
        }

        // Cancelling the dialog, for example with the back key, reports the same list as the
        // negative button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPermissionEntity.getPermissionCallback() != null) {
                    mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
                }
            }
        });

        builder.create().show();
    }
}
