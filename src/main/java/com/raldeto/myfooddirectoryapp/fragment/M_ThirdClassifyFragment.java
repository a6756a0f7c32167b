/*
 * Lists the foods of one category under two tabs, recommend (0) and like (1), in a single
 * pull-to-refresh list whose adapter is swapped when the tab changes. onCreateView reads
 * classifyId, form and title from the arguments, builds the views and requests recommend page 1.
 * The like list is first requested on the first switch to its tab. Each tab has its own page
 * counter and its own ThirdClassifyHandler, so a list reply reaches the right list by the handler
 * it was sent to. Tapping a row shows a dialog and requests that food's detail.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.LikeAdapter;
import com.raldeto.myfooddirectoryapp.adapter.StarListAdapter;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 第三層的分类
 * 以推薦與喜愛兩個標籤的列表顯示此分類的食物
 * 
 */
public class M_ThirdClassifyFragment extends M_BaseFragment implements View.OnClickListener,
															AdapterView.OnItemClickListener{

	private final String tag = "M_ThirdClassifyFragment";
	/**
	 * Sent with every list request for either tab.
	 */
	String classifyId;
	private LinearLayout backLayout;
	private TextView recommendTab;
	private TextView likeTab;
	private ImageView indicatorImage; 
	private TextView titleView;
	PullToRefreshListView refreshListView;
	private RelativeLayout animationLayout;
	LinearLayout loadingLayout;
	/**
	 * 0 means the recommend tab and 1 means the like tab. A reply fills the list of the tab whose
	 * handler its request named, handler or likeHandler.
	 */
	int tabIndex = 0;
	/**
	 * Pages are 1-based and sent as strings. ThirdClassifyRefreshListener sets the visible tab's
	 * counter to 1 on pull down and increments it on pull up.
	 */
	int recommendPage = 1,likePage = 1;
	String pageSize = "10";
	ProgressDialog progressDialog ;
	/**
	 * ThirdClassifyHandler hands this to host.openFoodContainer when a detail reply arrives.
	 */
	String form = "";
	private LinearLayout buttonRoot;
	private LinearLayout buttonLayout;
	private String title = "";
	private int offset;
	
	StarListAdapter recommendAdapter;
	LikeAdapter likeAdapter;
	
	/**
	 * Both lists start as null. ThirdClassifyHandler assigns them and hands them to the adapters
	 * through setStars and setItems.
	 */
	List<M_FoodRecommendTab> recommendList,likeList;
	
	ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.m_fragment_thridclassify, null);
		// The fragment must have an arguments bundle; without one, getArguments() returns null and
		// this line throws.
		classifyId = getArguments().getString("classifyId");
		form = getArguments().getString("form");
		title = getArguments().getString("title");
		// The order matters: initListView and initListeners both use views that initViews looks
		// up.
		initViews(view);
		initListView();
		initListeners();
		loadingLayout.setVisibility(View.VISIBLE);
		// recommendList is still null, so ThirdClassifyHandler assigns this first page rather than
		// appending it.
		foodRequester.getFoodListByClass(getActivity(), recommendPage + "", pageSize, classifyId, "01", handler, -1);
		return view;
	}
	
	@Override
	protected void initViews(View view) {
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.m_thrid_list);
		
		buttonRoot = (LinearLayout) view.findViewById(R.id.m_thridclassify_btn_root);
		buttonLayout = (LinearLayout) view.findViewById(R.id.m_thrid_btn_lay);
		recommendTab = (TextView) view.findViewById(R.id.m_thrid_btn_recom);
		likeTab = (TextView) view.findViewById(R.id.m_thrid_btn_like);
		titleView = (TextView) view.findViewById(R.id.m_thridclassify_title);
		indicatorImage = (ImageView) view.findViewById(R.id.m_thrid_line_image);
		animationLayout = (RelativeLayout) view.findViewById(R.id.m_thrid_anim_lay);
		
		backLayout = (LinearLayout) view.findViewById(R.id.m_thrid_back_lay);
		loadingLayout = (LinearLayout) view.findViewById(R.id.m_thrid_loading_lay);
	}
	
	@Override
	protected void initListeners() {
		// 依螢幕寬度設定兩個標籤與指示線的寬度
		screenAdapter.setWidthRatio(recommendTab, (screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth() * 2f));
		screenAdapter.setWidthRatio(likeTab, (screenAdapter.getScreenWidth()- AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth() * 2f));
		
		// Example: on a 1080 px screen where 1 dp is 3 px, each tab gets (1080-3)/2160 ≈ 0.4986 of
		// the width and the indicator (1080+3)/2160 ≈ 0.5014.
		screenAdapter.setWidthRatio(indicatorImage, (screenAdapter.getScreenWidth()+AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth() * 2f));
		backLayout.setOnClickListener(this);
		
		recommendTab.setOnClickListener(this);
		likeTab.setOnClickListener(this);
		
		titleView.setText(title);
		
	}

	private void initListView() {
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new ThirdClassifyRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);
		recommendAdapter = new StarListAdapter(getActivity(), recommendList, createDisplayOptions());
		likeAdapter= new LikeAdapter(getActivity(), likeList, createDisplayOptions());
		// Starts on recommendAdapter, matching tabIndex 0.
		listView.setAdapter(recommendAdapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Animation animation ;
		switch (v.getId()) {
		case R.id.m_thrid_back_lay:
			host.openClassify();
			break;
		case R.id.m_thrid_btn_recom:
			// The indicator moves and the adapter swaps only on a real change of tab; tapping the
			// visible tab just sets tabIndex again.
			if (tabIndex == 1) {
				// fillAfter keeps the indicator at its end offset. Here it slides from half the
				// screen width back to 0.
				animation = new TranslateAnimation(screenAdapter.getScreenWidth()/2, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				indicatorImage.startAnimation(animation);
				listView.setAdapter(recommendAdapter);
				recommendAdapter.notifyDataSetChanged();
			}
			tabIndex = 0;
			break;
		case R.id.m_thrid_btn_like:
			if (tabIndex == 0) {
				// Example: on a 1080 px screen where 2 dp is 6 px, the indicator slides from 0 to
				// (1080-6)/2 = 537 px.
				animation = new TranslateAnimation(0, (screenAdapter.getScreenWidth() - AppUtils.dpToPx(getActivity(), 2)) / 2f, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				indicatorImage.startAnimation(animation);
				// The like list is fetched only on the first switch, or while it is still empty.
				if (likeList == null || likeList.size() == 0) {
					loadingLayout.setVisibility(View.VISIBLE);
					foodRequester.getFoodListByClass(getActivity(), likePage + "", pageSize, classifyId, "02", likeHandler, -1);
				}
				// The swap happens at once, even while the first like page is still loading.
				listView.setAdapter(likeAdapter);
				likeAdapter.notifyDataSetChanged();
			}
			tabIndex = 1;
			break;
		}
	}
	
	/**
	 * The grade is read from foodGrade on tab 0 and popularity from foodLikeNumber on tab 1, the
	 * tab whose request was answered. Missing fields become empty strings.
	 */
	public List<M_FoodRecommendTab> parseFoodListByClass(String response, int tab) throws JSONException{
		List<M_FoodRecommendTab> list;
		JSONObject json = new JSONObject(response);
		// Any resultCode other than "0" shows resultMessage as a toast and returns null.
		if ("0".equals(json.optString("resultCode"))) {
			// getJSONArray throws JSONException when resultList is missing or not an array. An
			// empty array returns null, not an empty list.
			JSONArray array = json.getJSONArray("resultList");
			list = new ArrayList<M_FoodRecommendTab>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					M_FoodRecommendTab food = new M_FoodRecommendTab();
					if (tab == 0) {
						food.setFoodGrade(array.getJSONObject(i).optString("foodGrade"));
					} else {
						food.setPopularity(array.getJSONObject(i).optString("foodLikeNumber"));
					}
					food.setFoodId(array.getJSONObject(i).optString("foodId"));
					food.setFoodName(array.getJSONObject(i).optString("foodName"));
					food.setFoodImageUrl(array.getJSONObject(i).optString("foodImageUrl"));
					food.setFoodScore(array.getJSONObject(i).optString("foodScore"));
					food.setStandardScore(array.getJSONObject(i).optString("standardScore"));
					list.add(food);
				}
			} else {
				return null;
			}
		} else {
			showToast(json.optString("resultMessage"));
			return null;
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept in progressDialog so ThirdClassifyHandler can dismiss it when the detail reply
		// arrives.
		progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.m_loading_text));
		
		// Detail requests always go to handler, even from the like tab; the detail path does not
		// use tab.
		foodRequester.getFoodDetail(getActivity(), ((M_FoodRecommendTab) listView.getAdapter().getItem(position)).getFoodId(), handler);

	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
	
	
	/**
	 * The two handlers differ only in tab: handler parses with tab 0 and fills recommendList,
	 * likeHandler uses tab 1 and fills likeList.
	 */
	Handler handler = new ThirdClassifyHandler(this, Looper.getMainLooper(), 0);
	Handler likeHandler = new ThirdClassifyHandler(this, Looper.getMainLooper(), 1);
}
