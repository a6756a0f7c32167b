/*
 * Shows a food's evaluation tabs in an expandable list, read from the M_FoodInfo argument. When
 * there are none, a placeholder text replaces the list. Umeng page tracking runs from onResume to
 * onPause under the class's tag.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.FoodEvaluateAdapter;
import com.raldeto.myfooddirectoryapp.dto.M_FoodEvaluateTab;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 功能描述:评论
 *
 */
public class M_FoodEvaluteFragment extends M_BaseFragment{
	private final String tag = "M_FoodEvaluteFragment";
	private ExpandableListView expandList;
	private TextView notDataText;
	private FoodEvaluateAdapter adapter;
	private M_FoodInfo foodInfo;
	private List<M_FoodEvaluateTab>evaluates;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_evaluate, null);
		foodInfo = getArguments().getParcelable("M_FoodInfo");
		initViews(view);
		initListeners();
		return view;
	}

	@Override
	protected void initViews(View view) {
		expandList = (ExpandableListView) view.findViewById(R.id.m_evalute_expandlist);
		// Read before the check below, which treats a null list and an empty one alike as no data.
		evaluates = foodInfo.getEvaluateTabs();
		notDataText = (TextView) view.findViewById(R.id.m_evalute_not_data);
		if (evaluates == null || evaluates.size() == 0) {
			notDataText.setVisibility(View.VISIBLE);
			expandList.setVisibility(View.GONE);
		}
		// The adapter is still created and attached while the list is hidden, and it receives the
		// same list, even if that list is null.
		adapter = new FoodEvaluateAdapter(getActivity(), evaluates);
		// Passing null removes the default expand/collapse indicator from each group row.
		expandList.setGroupIndicator(null);
		expandList.setAdapter(adapter);
	}

	/* (non-Javadoc)
	 * Description:友盟统计，取消
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	/* (non-Javadoc)
	 * Description:友盟统计，启用
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	
}
