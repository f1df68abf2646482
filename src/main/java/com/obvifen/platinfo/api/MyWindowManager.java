/*
 * Keeps at most one floating window on screen, held in a static field, and creates, removes and
 * reports on it. createfloatWindow builds the view, then either reuses turnWindowParams or builds
 * new parameters whose window type depends on overlay permission, MIUI detection and Android
 * version, and adds the view with them. removefloatWindow detaches the view and clears the field
 * so a later create can add a new one; isWindowShowing only tests that field. System services are
 * cached in static fields on first use.
 */
package com.obvifen.platinfo.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MyWindowManager {
    private  static FloatWindowView floatWindow;
    private  static WindowManager mWindowManager;
    private  static ActivityManager mActivityManager;
    public  static  WindowManager.LayoutParams floatWindowParams;
    public  static WindowManager.LayoutParams turnWindowParams=null;
    private  static String TAG = MyWindowManager.class.getSimpleName();


    /**
     * 创建一个小悬浮窗口
     */

    public static void createfloatWindow(Context context) {
        Log.e("loginfloat","loginfloat");
        WindowManager windowManager = getWindowManager(context);
        // A call while a window already exists does nothing, so the view is never added twice.
        if (floatWindow == null) {
            floatWindow = new FloatWindowView(context);
       // turnWindowParams is used only once default parameters have been built by an earlier call
       // and turnWindowParams is also non-null.
       if(floatWindowParams!=null && turnWindowParams!=null){
                floatWindow.setParams(turnWindowParams);
                windowManager.addView(floatWindow, turnWindowParams);
               }else {
                   floatWindowParams = new WindowManager.LayoutParams();
                   String packname = context.getPackageName();
                   PackageManager pm = context.getPackageManager();
                   boolean premission = (pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packname) == PackageManager.PERMISSION_GRANTED);
                   // With the overlay permission granted the type is LAST_SUB_WINDOW; otherwise
                   // TYPE_SYSTEM_ALERT on MIUI, TYPE_APPLICATION_OVERLAY from Android 8.0 on, and
                   // TYPE_TOAST below that.
                   if (premission) {
                       floatWindowParams.type = LayoutParams.LAST_SUB_WINDOW;
                   } else {
                       boolean isMiui = JudgeMIUI.isMIUI();
                       if (isMiui) {
                           floatWindowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                       } else {
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                               floatWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                           } else {
                               floatWindowParams.type = LayoutParams.TYPE_TOAST;
                           }

                       }
                   }

                   floatWindowParams.format = PixelFormat.RGBA_8888;
                   // The window never takes key focus and lets touches outside it reach windows
                   // beneath, so the app keeps its input; it may also be placed outside the usual
                   // screen limits.
                   floatWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                           | LayoutParams.FLAG_NOT_TOUCH_MODAL
                           | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                           | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                           | LayoutParams.FLAG_FULLSCREEN;

                   floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                   // These come from the view constructed just above, whose constructor sets the
                   // statics.
                   floatWindowParams.width = FloatWindowView.viewWidth;
                   floatWindowParams.height = FloatWindowView.viewHeight;
                   DisplayMetrics outMetrics = new DisplayMetrics();
                   WindowManager wm = getWindowManager(context);
                   wm.getDefaultDisplay().getMetrics(outMetrics);
                   int widthPixels = outMetrics.widthPixels;
                   int heightPixels = outMetrics.heightPixels;
                   Log.i(TAG, "widthPixels = " + widthPixels + ",heightPixels = " + heightPixels);
                   // Offsets from the top-left corner; the integer division runs before the
                   // multiply, e.g. a 1080-pixel width gives 1080/5 = 216, times 4.5 = 972, and a
                   // 1920-pixel height gives y = 274.
                   floatWindowParams.y = heightPixels / 7;
                   floatWindowParams.x = (int) (widthPixels / 5 * 4.5);
                   floatWindow.setParams(floatWindowParams);
                   windowManager.addView(floatWindow, floatWindowParams);
               }
        }

    }

    /**
     * 移除悬浮窗口
     *
     */

    public static void removefloatWindow(Context context) {
        if (floatWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            // Clearing the field after removal lets createfloatWindow build a fresh view; with no
            // window this method is a no-op.
            windowManager.removeView(floatWindow);
            floatWindow = null;
        }
    }

    /**
     * 是否有悬浮窗口显示在屏幕上。
     *
     * @return 有悬浮窗口显示在桌面上返回true，没有的话返回false。
     */

    public static boolean isWindowShowing() {

        return floatWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     */

    private static WindowManager getWindowManager(Context context) {
        // Cached from the first context passed in; later calls reuse it whatever context they
        // receive.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context 可传入应用程序上下文。
     * @return ActivityManager的实例。
     */

    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }
}
