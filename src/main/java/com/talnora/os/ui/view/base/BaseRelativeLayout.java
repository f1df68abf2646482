/*
 * Fills itself with a container that is laid out from the bottom up: a button bar pinned to the
 * bottom, a 2px line above it and a vertical column over the rest. The subclass then fills the
 * column and the bar. Screen width, orientation and text size are read once here and shared with
 * subclasses through protected fields. Because initView and getBottomBtnList run inside this
 * constructor, subclass constructors and field initializers have not run yet; only what this
 * constructor sets before those calls is ready.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

/**
 * Frame of every login screen: a column in the middle (centerContainer), a dividing line and a
 * bar of bottom buttons, all in container. Subclasses fill it in initView() and
 * getBottomBtnList(), both called from the constructor.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

    protected Context mContext;
    protected int mScreenWidth;
    protected boolean isPortrait;
    /** 1 in portrait, 0 in landscape: the column of the Constants.ViewSize tables. */
    protected int index;
    protected float mTextSize;
    protected int sign;
    protected String uid;

    protected RelativeLayout container;
    protected LinearLayout centerContainer;
    protected View divideLine;

    public BaseRelativeLayout(Context context) {
        this(context, 0, null);
    }

    public BaseRelativeLayout(Context context, int sign, String uid) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.uid = uid;
        EfunUIHelper helper = EfunUIHelper.getInstance(context);
        mScreenWidth = helper.getPxWidth();
        isPortrait = helper.isPortrait();
        index = isPortrait ? 1 : 0;
        // This is 4% of the shorter side, as in BaseButton and BaseEditText; mScreenWidth,
        // however, is always the current width, which is the longer side in landscape.
        mTextSize = (isPortrait ? mScreenWidth : helper.getPxHeight()) * 0.04f;
        setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_bg")));
        // Takes the touches, so the screen below stays untouched.
        setClickable(true);

        container = new RelativeLayout(context);
        addView(container, new LayoutParams(-1, -1));

        LinearLayout bottomLayout = new LinearLayout(context);
        // The generated ids let the line and the column place themselves with ABOVE rules against
        // the views below them.
        bottomLayout.setId(EfunUIHelper.generateViewId());
        bottomLayout.setGravity(Gravity.CENTER);
        LayoutParams bottomParam = new LayoutParams(-1, (int) (mTextSize * 2.5f));
        bottomParam.addRule(ALIGN_PARENT_BOTTOM);
        container.addView(bottomLayout, bottomParam);

        divideLine = new View(context);
        divideLine.setId(EfunUIHelper.generateViewId());
        divideLine.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_divide_line")));
        LayoutParams lineParam = new LayoutParams(-1, 2);
        lineParam.addRule(ABOVE, bottomLayout.getId());
        container.addView(divideLine, lineParam);

        centerContainer = new LinearLayout(context);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        centerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // A wrap height with both ALIGN_PARENT_TOP and ABOVE stretches the column between the top
        // and the line.
        LayoutParams centerParam = new LayoutParams(-1, -2);
        centerParam.addRule(ABOVE, divideLine.getId());
        centerParam.addRule(ALIGN_PARENT_TOP);
        container.addView(centerContainer, centerParam);

        initView();

        List<BaseButton> btnList = getBottomBtnList();
        // A null list leaves the bar empty but still mTextSize*2.5 tall; each button gets width 0
        // and weight 1, so the buttons share the width equally, in list order.
        if (btnList != null) {
            for (BaseButton btn : btnList) {
                bottomLayout.addView(btn, new LinearLayout.LayoutParams(0, -1, 1));
            }
        }
    }

    public abstract void initView();

    /** The buttons of the bottom bar; none by default. */
    public List<BaseButton> getBottomBtnList() {
        return null;
    }

    /** Adds view to the column, sized by a Constants.ViewSize table. */
    protected void addColumnView(View view, float[] size) {
        // A 1080px portrait screen with BUTTON_PASSWORD_RETRIEVAL gives w=1080*0.8=864 and a
        // height of 864*0.15=129; a 1920px landscape screen gives 768 by 99.
        int w = (int) (mScreenWidth * size[index]);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, (int) (w * size[index + 2]));
        param.topMargin = (int) (mTextSize * 0.8f);
        centerContainer.addView(view, param);
    }

    /** The string "<language>_<name>". */
    public String getString(String name) {
        return EfunHelper.getString(mContext, name);
    }
}
