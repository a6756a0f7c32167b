/*
 * Lists the foods stored locally through localStore.getCollects. Tapping one shows the loading
 * dialog and requests that food's detail by id. The reply goes to CollectHandler on the main
 * looper.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.StarListAdapter;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class M_CollectFragment extends M_BaseFragment implements AdapterView.OnItemClickListener {
	

	private final String tag = "M_CollectFragment";
	private ListView listView;
	private StarListAdapter collectAdapter;
	
	
	private List<M_FoodRecommendTab> favorites;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.m_fragment_collect, null);

		initViews(v);

		initListeners();

		return v;
	}
	
	@Override
	protected void initViews(View v) {
		listView = (ListView)v.findViewById(R.id.m_collect_list);
		// Read each time the view is created, which relies on onCreate having already built
		// localStore.
		favorites = localStore.getCollects();
		collectAdapter = new StarListAdapter(getActivity(), favorites, this.createDisplayOptions());
		listView.setAdapter(collectAdapter);
		
		// The fragment itself is the click listener, through its AdapterView.OnItemClickListener
		// implementation.
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showLoading();
		// position indexes favorites directly, so favorites must be the same list the adapter
		// displays; the loading dialog stays up until something hides it.
		foodRequester.getFoodDetail(getActivity(), favorites.get(position).getFoodId(), handler);
		
	}
	
	/**
	 * Created at construction on the main looper, so the detail reply is handled on the UI thread.
	 */
	private Handler handler = new CollectHandler(this, Looper.getMainLooper());
	
	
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
