/*
 * Lists the foods recommended for the food passed under "M_FoodInfo", taken from the recommend
 * tabs that food already carries, and shows an empty-data text instead of the list when there are
 * none. Tapping a row shows loading and asks foodRequester for that food's detail, with the reply
 * going to a FoodRecommendHandler on the main looper. Page analytics start in onResume and end in
 * onPause.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.StarListAdapter;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;

/**
 * 食物推荐Fragment
 */
public class M_FoodRecommendFragment extends M_BaseFragment implements
		AdapterView.OnItemClickListener {
	private final String tag = "M_FoodRecommendFragment";

	private ListView recommendList;// 推荐列表
	private TextView emptyText;// 空数据文本框
	private StarListAdapter recommendAdapter;

	private M_FoodInfo foodInfo;
	private List<M_FoodRecommendTab> recommendTabs;// 推荐列表
	/**
	 * Read from the "form" argument; Bundle.getString gives null when the key is absent.
	 */
	String form="";

	public M_FoodRecommendFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_recommend, null);
		foodInfo = getArguments().getParcelable("M_FoodInfo");
		form=getArguments().getString("form");
		initViews(view);
		initListeners();
		return view;
	}

	@Override
	protected void initViews(View view) {
		recommendList = (ListView) view.findViewById(R.id.m_recomment_list);
		emptyText = (TextView) view
				.findViewById(R.id.m_recomment_not_data);

		recommendTabs = foodInfo.getRecommendTabs();
		// A null or empty list hides the list and shows the empty text; the adapter is still built
		// with that same list below.
		if (recommendTabs == null || recommendTabs.size() == 0) {
			recommendList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		recommendAdapter = new StarListAdapter(getActivity(), recommendTabs, createDisplayOptions());
		recommendList.setAdapter(recommendAdapter);
		recommendList.setOnItemClickListener(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Created with the fragment and bound to the main looper, so detail replies are handled on the
	 * UI thread.
	 */
	private Handler handler = new FoodRecommendHandler(this, Looper.getMainLooper());

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showLoading();
		// The row position indexes recommendTabs directly, so list rows must map one-to-one onto
		// the tabs.
		foodRequester.getFoodDetail(getActivity(),recommendTabs.get(position).getFoodId(), handler);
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
