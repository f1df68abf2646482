/*
 * Full-screen activity that shows the web page named by the "app_comment_url" intent extra. The
 * page sits inside an AppCommentView sized to four fifths of the screen's width and height and
 * centred in a LinearLayout. The close button finishes the activity, and onDestroy then notifies
 * the listener held by Manager, if one is set. Immersive sticky flags are applied when the window
 * gains focus and, from API 19 up, whenever system UI visibility changes, so the bars hide again
 * after the user swipes them in.
 */
package com.talnora.appcomment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talnora.os.utils.EfunUIHelper;
import com.talnora.appcomment.utils.Manager;
import com.talnora.appcomment.widget.AppCommentView;

public class AppCommentActivity extends FragmentActivity {
    /**
     * Intent extra key the launcher must set to the page address.
     */
    public static final String COMMENT_URL = "app_comment_url";
    private LinearLayout container;
    private AppCommentView mAppCommentView;
    private String comment_url;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置隐藏手机底部的导航栏
        if (Build.VERSION.SDK_INT > 18) {
            // SDK_INT above 18 means API 19 or later, where IMMERSIVE_STICKY is available.
            getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                  | View.SYSTEM_UI_FLAG_FULLSCREEN
                                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    });
        }
        comment_url = getIntent().getStringExtra(COMMENT_URL);

        container = new LinearLayout(this);
        container.setGravity(Gravity.CENTER);
        setContentView(container);
        // Must run after comment_url is read, because it loads that URL straight away.
        initAppCommentView();
        // Each size is divided by 5 before multiplying by 4, so integer division truncates first:
        // a 1082 px width gives 216 * 4 = 864.
        int mSreenWidth = EfunUIHelper.getInstance(this).getPxWidth();
        int mScreenHeight = EfunUIHelper.getInstance(this).getPxHeight();
        //设置全局view
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSreenWidth / 5 * 4, mScreenHeight / 5 * 4);
        container.addView(mAppCommentView, lp);
    }

    /**
     * 加载WebView
     */
    private void initAppCommentView() {
        mAppCommentView = new AppCommentView(this);
        mAppCommentView.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAppCommentView.getmWebView().loadUrl(comment_url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs however the activity ends, not only through the close button, so the
        // listener fires on back presses and system teardown too.
        if (Manager.getInstance().getAppCommentListener() != null) {
            Manager.getInstance().getAppCommentListener().onClose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied only on gaining focus, which restores immersive mode after dialogs
        // or the shade take focus away.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
