/*
 * Runs the default runtime-permission flow. requestPermissions stores the activity and entity in
 * fields that every later step and dialog listener reads. It may then show a one-time explanatory
 * dialog, and afterwards requests the permissions that are declared but not yet granted, under
 * request code 32. The host must route its permission results to requestPermissionResult. Any
 * denial leads to denyDialog, which either retries request or opens the app's system settings
 * page, depending on whether a denied permission can still be prompted for. Outcomes reach the
 * caller only through the entity's callback, as onGrant or onDeny.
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

import com.talnora.core.db.EfunDatabase;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.permission.IEfunPermission;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

import java.util.ArrayList;

/**
 * eFun 权限管理
 * Default
 */
public class EfunPermissionDefault extends EfunBaseDelegate implements IEfunPermission {
    /**
     * requestPermissionResult ignores results with any other code, so this must match the code
     * that request passes to the platform.
     */
    private static final int PERMISSION_REQUEST_CODE = 32;
    /**
     * Key in the Efun.db store under which preDialog records that its explanatory dialog has been
     * shown.
     */
    private static final String PERMISSION_PRE_DIALOG = "permission_pre_dialog";
    /**
     * Both fields are overwritten on every requestPermissions call, and the dialog listeners and
     * result handler read them, so a new request replaces the state an earlier pending flow would
     * use.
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
        preDialog();
    }

    /**
     * 授权提示弹窗，用户已经提示过，不会重复提示
     */
    private void preDialog() {
        // Once this flag is true, the dialog is skipped on every later call, whatever texts the
        // entity carries.
        boolean showed = EfunDatabase.getSimpleBoolean(mActivity, "Efun.db", PERMISSION_PRE_DIALOG);
        if (showed) {
            request();
        } else if (TextUtils.isEmpty(mPermissionEntity.getPreNoticeText()) && TextUtils.isEmpty(mPermissionEntity.getConfirmButtonText())) {
            // 如果预提示文字和提示按钮都为空，则跳过弹窗
            request();
        } else {
            // The dialog is built when at least one of the two texts is set, so with only button
            // text given it shows an empty message.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(mPermissionEntity.getPreNoticeText());
            builder.setPositiveButton(mPermissionEntity.getConfirmButtonText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    request();
                }
            });
            // 弹窗被取消时，继续请求权限
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    request();
                }
            });
            // show() returns at once, so the flag is stored before the user reacts, and the dialog
            // will not come back even if no button was pressed.
            builder.create().show();
            // 弹窗记录
            EfunDatabase.saveSimpleInfo(mActivity, "Efun.db", PERMISSION_PRE_DIALOG, true);
        }
    }

    /**
     * 请求权限
     */
    private void request() {
        // permissions collects what to ask the system for; undeclared holds entity entries that
        // the manifest lacks.
        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> undeclared = new ArrayList<>();
        boolean islog;
        try {
            // Only permissions declared in the manifest can be requested. Each entity entry is
            // kept if declared and not yet granted, and logged and set aside if undeclared.
            String[] requestedPermissions = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null for a manifest declaring no permissions; the exception
            // this raises is caught below and leaves both lists empty.
            if (requestedPermissions.length > 0 && mPermissionEntity.getPermissions().length > 0) {
                for (int i = 0; i < mPermissionEntity.getPermissions().length; i++) {
                    islog = true;
                    String permission = mPermissionEntity.getPermissions()[i];
                    for (int j = 0; j < requestedPermissions.length; j++) {
                        if (permission.equals(requestedPermissions[j])) {
                            // A declared entry that is already granted is skipped but still counts
                            // as declared, so it lands in neither list.
                            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                                permissions.add(permission);
                            }
                            islog = false;
                            break;
                        }
                    }
                    if (islog) {
                        Log.e("efunlog", "this permission is not in manifest: " + permission);
                        undeclared.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: the entity asks for CAMERA and RECORD_AUDIO, the manifest declares only CAMERA,
        // and it is already granted. The list is empty, and onDeny gets RECORD_AUDIO, which can
        // never be granted.
        if (permissions.isEmpty()) {
            // Undeclared entries take precedence: if any exist, onDeny gets only them and onGrant
            // is not called, even when every declared one is granted.
            if (mPermissionEntity.getPermissionCallback() != null && !undeclared.isEmpty()) {
                mPermissionEntity.getPermissionCallback().onDeny(undeclared.toArray(new String[0]));
            } else if (mPermissionEntity.getPermissionCallback() != null) {
                // With nothing undeclared, onGrant gets the entity's full array, not just the
                // entries checked in this pass.
                mPermissionEntity.getPermissionCallback().onGrant(mPermissionEntity.getPermissions());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Activity.requestPermissions exists from API 23; the answer returns through the
            // host's result callback into requestPermissionResult.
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
        // The platform may deliver empty arrays when a request is interrupted; such results end
        // here with no callback.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            ArrayList<String> denyPermissions = new ArrayList<>();
            // permissions is indexed by grantResults position, relying on the platform delivering
            // the two arrays paired.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[i]);
                }
            }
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
            // Trace for [A, B], where A can still show a rationale and B cannot: A leaves isSet
            // false and B sets it true. Once it is true the first test fails, so it stays true.
            // isSet therefore means at least one denied permission returns false from
            // shouldShowRequestPermissionRationale.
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
            // Without setting-specific button text, the pre-dialog's confirm button text is
            // reused.
            positive = mPermissionEntity.getConfirmButtonText();
        }

        // No dialog can be shown without both a message and a button, so the denial goes straight
        // to onDeny.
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
                        // This path passes null to onDeny rather than the denied list, and does so
                        // before the settings page opens.
                        mPermissionEntity.getPermissionCallback().onDeny(null);
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK starts the settings page in its own task.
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
                    // A retry reruns request with the stored entity and skips the pre-dialog;
                    // granted entries are filtered out again, and a further denial returns to this
                    // dialog.
                    request();
                }
            });
        }

        // Without cancel text no negative button is added, which leaves cancelling the dialog as
        // the only way to decline.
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

        // Cancelling the dialog, for example with the back key, reports the same denied list as
        // the negative button.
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
