/*
 * Fills a list with one TextView per country, each reading the name and then the code. Text size
 * and padding scale with the screen side chosen from the helper's orientation. Rows are created
 * once and reused through convertView.
 */
package com.talnora.os.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CountryBean;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

/**
 * One row a country: its name and its code.
 */
public class CountryListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CountryBean> list;

    public CountryListAdapter(Context context, List<CountryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView are then not called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter creates is a TextView, so a recycled view can be cast straight
        // back.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            EfunUIHelper helper = EfunUIHelper.getInstance(context);
            // The base size is 4% of the width in portrait and of the height otherwise. For 1080
            // px that is 43.2, giving a 38.88 px font, 43 px side padding and 25 px top and bottom
            // padding.
            float textSize = (helper.isPortrait() ? helper.getPxWidth() : helper.getPxHeight()) * 0.04f;
            tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
            tv.setPadding((int) textSize, (int) (textSize * 0.6), (int) textSize, (int) (textSize * 0.6));
            tv.setTextColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_text")));
        }
        CountryBean bean = list.get(position);
        // Name and code are joined with two spaces. A recycled row gets its text replaced here.
        tv.setText(bean.getCountryName() + "  " + bean.getCode());
        return tv;
    }
}
