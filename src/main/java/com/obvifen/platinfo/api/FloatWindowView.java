/*
 * Inflates the small floating window layout and makes a tap on it open a fixed web page through a
 * VIEW intent. The constructor copies the inflated view's declared width and height into static
 * fields, which the window setup reads right after construction to size the overlay. setParams
 * keeps the layout parameters the view is added with.
 */
package com.obvifen.platinfo.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatWindowView extends LinearLayout {

    private int screenWidth;
    private int screenHeight;

    private WindowManager windowManager;

    /**
     * 浮动小窗口的布局参数
     */

    private WindowManager.LayoutParams mParams;

    /**
     * Static and overwritten by each new instance, so setParams uses the context of the most
     * recently constructed view.
     */
    private static Context mcontext = null;
    private String TAG = FloatWindowView.class.getSimpleName();
    public static int viewWidth;
    public static int viewHeight;
    public static ImageView mRedpoint;
    private Handler handler = null;
    public static int moveaction;

    public void setParams(WindowManager.LayoutParams param) {
        mParams = param;

        String packname = mcontext.getPackageName();
        PackageManager pm= mcontext.getPackageManager();
        boolean premission = (pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packname) == PackageManager.PERMISSION_GRANTED);
        if (!premission) {
            JudgeMIUI.isMIUI();
        }
    }

    public FloatWindowView(final Context context) {
        super(context);
        mcontext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();
        FloatWindowView.moveaction = 1;
        LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "obvifen_floatwindow"), this);
        final View smallWindow = findViewById(ResUtil.getId(context, "small_window_layout"));
        smallWindow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://fanpage.example/game/");
                intent.setData(content_url);
                context.startActivity(intent);
            }
        });
        // These are the layout's declared sizes, which may be pixel counts or the negative
        // MATCH_PARENT or WRAP_CONTENT constants; they are copied unchanged into the window
        // parameters.
        viewWidth = smallWindow.getLayoutParams().width;
        viewHeight = smallWindow.getLayoutParams().height;
    }
}
