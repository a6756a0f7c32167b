/*
 * Shows the settings list. The rows come from the m_setting_list string array and are drawn by
 * SettingAdapter, and a tapped row is dispatched by its position. Navigation goes through the
 * hosting activity, which onAttach keeps as an ActivityCallback. The update and rating rows both
 * reach openMarket, which starts a market search and then finishes the activity.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.SettingAdapter;
import com.raldeto.myfooddirectoryapp.navigation.ActivityCallback;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 設置的Fragment
 */
public class M_SettingFragment extends M_BaseFragment implements AdapterView.OnItemClickListener{

	private final String tag = "M_SettingFragment";
	
	
	private SettingAdapter adapter;
	private String[] settingItems;
	private ListView settingList;
	private Dialog dialog;
	private Button firstButton;
	private Button secondButton;
	private TextView titleView;
	private ActivityCallback callback;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_setting, null);
		
		initViews(view);
		initListeners();
		
		return view;
	}
	
	@Override
	protected void initViews(View view) {
		settingItems = getResources().getStringArray(R.array.m_setting_list);
		settingList = (ListView) view.findViewById(R.id.m_setting_list);
		titleView = (TextView) view.findViewById(R.id.m_setting_title);
		adapter = new SettingAdapter(settingItems, getActivity());
		settingList.setAdapter(adapter);
		settingList.setOnItemClickListener(this);
		
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCallback, or this cast throws
		// ClassCastException.
		callback = (ActivityCallback) activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Positions follow the order of the string array; a position above 4 does nothing.
		switch (position) {
		case 0:
			callback.openAboutUs();
			break;
		case 1:
			// 版本更新
			String value = AppUtils.getPreferenceString(getActivity().getApplicationContext(), "value");
			// When the stored "value" preference equals "00", only the up-to-date toast is shown.
			// Any other value, null included, falls through to the market.
			if ("00".equals(value)) {
				showToast(getString(R.string.m_update_last));
				break;
			}
			openMarket();
			break;
		case 2:
			// Position 2 opens the market with no preference check.
			openMarket();
			break;
		case 3:
			callback.openReportProblem();
			break;
		case 4:
			callback.share();
			break;
		}
	}
	
	/**
	 * 跳轉Google play商城
	 */
	final void openMarket() {
		Uri uri = Uri.parse("market://search?q=com.raldeto.myfooddirectoryapp");
		Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intentMarket);
			// finish() is called only after the market has been started.
			getActivity().finish();
		} catch (ActivityNotFoundException e) {
			// If no app can handle the market URI, this toast is shown and the activity stays
			// open.
			showToast("未找到应用市场");
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	
	
}
