/*
 * Shows a page inflated from R.layout.my_user_notice with a back control whose clicks go to
 * AboutUsClickListener. It reports page start on resume and page end on pause to the Umeng
 * MobclickAgent analytics.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldeto.myfooddirectoryapp.R;
import com.umeng.analytics.MobclickAgent;

public class M_AboutUsFragment extends M_BaseFragment {

	
	private LinearLayout backLayout;
	
	
	public M_AboutUsFragment(){
		
	}

	private final String tag = "M_AboutUsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root view's XML layout parameters are not applied
		// against the container.
		View v = inflater.inflate(R.layout.my_user_notice, null);

		initViews(v);

		initListeners();

		return v;
	}

	@Override
	protected void initViews(View v) {
		backLayout = (LinearLayout)v.findViewById(R.id.m_setting_back_layout);
		backLayout.setOnClickListener(new AboutUsClickListener(this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();

		// Uses the same tag as onPageStart so the analytics service can pair the two calls.
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(tag);
	}
	
}
