/*
 * Shows a country picker built from the "all_country_list" string array, whose "name=code" entries
 * become CountryBean rows in a list view. initDatas parses the array and builds a first-letter
 * index. initListeners wires row clicks, the side letter bar and the view's extra code buttons.
 * Each pick hands a code back to the target fragment through onActivityResult(100, 101) under the
 * "data" extra, then closes this fragment. List view positions sit one above list indexes, so both
 * the click handler and the letter jump adjust by one.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.adapter.CountryListAdapter;
import com.talnora.os.bean.CountryBean;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.LetterListView;
import com.talnora.os.utils.EfunHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListFragment extends BaseFragment {

	private List<CountryBean> countryBeanList;
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private Handler handler;
	private OverlayRunnable overlayRunnable;

	private CountryListView countryListView;

	@Override
	protected View getContentView() {
		// The "sign" argument goes to the view unchanged, so getArguments() must be non-null when
		// this fragment is created.
		int sign = getArguments().getInt("sign");
		return new CountryListView(mContext, sign);
	}

	@Override
	protected void initViews() {
		countryListView = (CountryListView) mView;
		countryListView.getLv().setAdapter(
				new CountryListAdapter(mContext, countryBeanList));
		EfunHelper.hideSoftKeyboard(mContext,countryListView.getWindowToken());

	}

	@Override
	protected void initDatas() {
		String[] countryArray = mContext.getResources().getStringArray(
				EfunResourceUtil.findArrayIdByName(mContext,"all_country_list"));
		CountryBean bean;
		if(countryArray != null && countryArray.length > 0){
			countryBeanList = new ArrayList<>();
			for (String s : countryArray) {
				String[] str = s.split("=");
				// Only entries that split into exactly two parts are kept; an entry with no "=" or
				// with two of them is dropped.
				if(str != null && str.length == 2){
					bean = new CountryBean();
					bean.setCountryName(str[0]);
					bean.setCode(str[1]);
					countryBeanList.add(bean);
				}
			}
		}

		// Maps each first letter to the index where its run starts. For example, Albania, Algeria,
		// Belgium give A→0 and B→2. A letter that appears again after a different letter
		// overwrites its earlier index.
		alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < countryBeanList.size(); i++) {
			// 当前国家名首字母
			String currentStr = countryBeanList.get(i).getCountryName().trim()
					.substring(0, 1);
			// 上一个国家名首字母，如果不存在为" "
			String previousStr = (i - 1) >= 0 ? countryBeanList.get(i - 1)
					.getCountryName().trim().substring(0, 1) : " ";
			if (!previousStr.equals(currentStr)) {
				String name = countryBeanList.get(i).getCountryName().trim()
						.substring(0, 1);
				alphaIndexer.put(name, i);
			}
		}
		
		handler = new Handler();
		overlayRunnable = new OverlayRunnable();
	}

	@Override
	protected void initListeners() {
		countryListView.getBackBtn().setOnClickListener(this);
		countryListView.getLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				
				String code = "0";
				// Position 0 returns "0". For later rows the list index is position - 1, and
				// substring(1) drops the first character of the trimmed code.
				if(position >= 1){
					code = countryBeanList.get(position - 1).getCode().trim().substring(1);
				}

				intent.putExtra("data", code);
				getTargetFragment().onActivityResult(100, 101, intent);
				finishFragment();
			}
		});
		countryListView.getLetterListView().setOnTouchingLetterChangedListener(
				new LetterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						if (alphaIndexer.get(s) != null) {
							int position = alphaIndexer.get(s);
							// Adds one for the same row offset the click handler subtracts.
							countryListView.getLv().setSelection(position + 1);
							countryListView.getLetterOverlay().setText(s);
							countryListView.getLetterOverlay().setVisibility(View.VISIBLE);
							// Removing the pending hide first makes each new letter restart the
							// 700 ms countdown, so the overlay stays up while the finger keeps
							// moving.
							handler.removeCallbacks(overlayRunnable);
							handler.postDelayed(overlayRunnable, 700);
						}
					}
				});
		Map<View, String> viewCodeMap = countryListView.getViewCodeMap();
		// Each extra view returns its own mapped code as is, with no list offset, trimming or
		// character dropped.
		for(final View v : viewCodeMap.keySet()){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent intent = new Intent();
					intent.putExtra("data", viewCodeMap.get(v));
					getTargetFragment().onActivityResult(100, 101, intent);
					finishFragment();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(v == countryListView.getBackBtn()){
			finishFragment();
		}
	}

	private class OverlayRunnable implements Runnable {

		@Override
		public void run() {
			countryListView.getLetterOverlay().setVisibility(View.GONE);

		}
	}
}
