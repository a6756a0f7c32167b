/*
 * Category browsing screen with a search overlay. onCreateView builds the views, sizes the search
 * box, wires the listeners, enables two-way pull-to-refresh on the search list and then requests
 * the category list. The reply goes to ClassifyHandler on the main looper, and parseClassifyList
 * turns it into a two-level FoodCategory tree. The listener and handler helpers receive this
 * fragment. Fields without the private modifier, such as keyword, page and the lists and adapters,
 * can be reached from those same-package helpers.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.ProductListAdapter;
import com.raldeto.myfooddirectoryapp.adapter.SearchAdapter;
import com.raldeto.myfooddirectoryapp.dto.FoodCategory;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M_ClassifyFragment extends M_BaseFragment {

	private final String tag = "M_ClassifyFragment";
	
	private RelativeLayout searchLayout;
	private RelativeLayout searchLayoutInner;
	private LinearLayout innerBack;
	private LinearLayout innerFront;
	
	private RelativeLayout topLayout;
	private ImageView backButton;
	private EditText searchInput;
	PullToRefreshListView searchList;
	private TextView backText;
	
	TextView titleView;
	ListView classifyListView;
	ProgressBar progressBar;
	LinearLayout backLayout;

	/**
	 * Both lists are still null when the adapters are built in initViews and initListeners; they
	 * are handed to the adapters as they are.
	 */
	List<M_FoodRecommendTab> searchResults;
	List<FoodCategory> classifyList;
	
	
	DisplayImageOptions displayOptions;
	SearchAdapter searchResultAdapter;
	ProductListAdapter classifyAdapter;
	
	ProgressDialog progressDialog;
	
	/**
	 * Starts empty before any text is typed.
	 */
	String keyword = "";
	
	/**
	 * Starts at 1.
	 */
	int page = 1;
	
	
	public M_ClassifyFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.m_fragment_classify, null);

		initViews(v);

		initListeners();
		
		setupRefresh();
		
		// Both string arguments are empty. The reply is delivered to handler, which already exists
		// because field initializers run during construction, before onCreateView.
		foodRequester.getFoodTypeList(getActivity(), "", "", handler);
		
		return v;
	}

	@Override
	protected void initViews(View v) {
		topLayout = (RelativeLayout)v.findViewById(R.id.m_classify_top);
		innerFront = (LinearLayout)v.findViewById(R.id.m_classify_inner_front);
		innerBack = (LinearLayout)v.findViewById(R.id.m_classify_inner_back);
		
		searchLayout = (RelativeLayout)v.findViewById(R.id.m_classify_search_lay);
		searchLayoutInner = (RelativeLayout)v.findViewById(R.id.m_classify_search_lay_inner);
		searchInput = (EditText)v.findViewById(R.id.m_classify_search);
		backText = (TextView)v.findViewById(R.id.m_classify_back_text);
		titleView = (TextView)v.findViewById(R.id.m_classify_title);
		classifyListView = (ListView)v.findViewById(R.id.m_classify_list);
		searchList = (PullToRefreshListView)v.findViewById(R.id.m_classify_search_list);
		progressBar = (ProgressBar)v.findViewById(R.id.m_classify_bar);
		backButton = (ImageView)v.findViewById(R.id.m_classify_back);
		classifyAdapter = new ProductListAdapter(getActivity(), classifyList, this.createDisplayOptions());
		classifyListView.setAdapter(classifyAdapter);
		
		backLayout = (LinearLayout)v.findViewById(R.id.m_classify_back_lay);
	}
	
	@Override
	protected void initListeners() {
		
		// Search box width is the screen width minus 20 dp. For example, on a 1080-pixel screen
		// where 20 dp converts to 60 pixels, it is 1020 pixels.
		int searchWidth = screenAdapter.getScreenWidth() - AppUtils.dpToPx(getActivity(), 20);
		screenAdapter.setSize(searchInput, searchWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Each dp value is converted to pixels before the integer halving. The top margin works
		// out to about 30 dp plus 60 dp; for example, at a factor of 3 pixels per dp this gives
		// (240-60)/2 + 180 = 270 pixels.
		int halfGap = (AppUtils.dpToPx(getActivity(), 80)-AppUtils.dpToPx(getActivity(), 20))/2;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchLayout.getLayoutParams();
		layoutParams.topMargin = halfGap + AppUtils.dpToPx(getActivity(), 60);
		searchLayout.setLayoutParams(layoutParams);
		
		backLayout.setOnClickListener(new ClassifyBackClickListener(this));
	    
	    searchList.setOnItemClickListener(new ClassifyItemClickListener(this));
	    
	    classifyListView.setOnItemClickListener(new ClassifyTabItemClickListener(this));
	    
	    topLayout.setOnTouchListener(new TouchConsumeListener(this));

		searchInput.addTextChangedListener(new ClassifySearchWatcher(this));
		
		searchResultAdapter = new SearchAdapter(searchResults, getActivity());
		// The same list reference is given both to the constructor and to setTabs.
		searchResultAdapter.setTabs(searchResults);
		searchList.getRefreshableView().setAdapter(searchResultAdapter);
	}

	
	/**
	 * A non-"0" resultCode shows resultMessage as a toast and returns null. Every entry must
	 * contain a childNodeList array, or getJSONArray throws JSONException. Only one child level is
	 * read; any childNodeList inside a child is ignored.
	 */
	List<FoodCategory> parseClassifyList(String jsonStr)
			throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		List<FoodCategory> result = null;

		if ("0".equals(json.optString("resultCode"))) {
			JSONArray resultList = json.getJSONArray("resultList");
			result = new ArrayList<FoodCategory>();
			if (resultList != null && resultList.length() > 0) {
				for (int i = 0; i < resultList.length(); i++) {
					FoodCategory item = new FoodCategory();
					item.setTitle(resultList.getJSONObject(i).optString("classifyName"));
					item.setId(resultList.getJSONObject(i).optString("classifyId"));
					item.setIconUrl(resultList.getJSONObject(i).optString("classifyImageUrl"));
					
					JSONArray childNodeList = resultList.getJSONObject(i).getJSONArray("childNodeList");
					List<FoodCategory> childList = new ArrayList<FoodCategory>();
					if(childNodeList != null && childNodeList.length() > 0){
						for (int j = 0; j < childNodeList.length(); j++) {
							FoodCategory child = new FoodCategory();
							child.setTitle(childNodeList.getJSONObject(j).optString("classifyName"));
							child.setId(childNodeList.getJSONObject(j).optString("classifyId"));
							child.setIconUrl(childNodeList.getJSONObject(j).optString("classifyImageUrl"));
							childList.add(child);
						}
					}
					item.setChildren(childList);
					result.add(item);
				}
				return result;
			}
		}else{
			showToast(json.optString("resultMessage"));
		}
		
		// an empty result list counts as no result
		return null;
	}
	
	/**
	 * Returns true only when it actually hid a visible list, so a caller can tell whether the
	 * action was used up.
	 */
	public boolean hideSearchList(){
		if(searchList != null &&searchList.getVisibility() == View.VISIBLE){
			searchList.setVisibility(View.GONE);
			return true;
		}else{
			return false;
		}
		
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
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		

	}
	
	/**
	 * Bound to the main looper, so reply handling runs on the UI thread whichever thread posts to
	 * it.
	 */
	Handler handler = new ClassifyHandler(this, Looper.getMainLooper());

	
	private void setupRefresh() {
		// BOTH lets the list be pulled from the top and from the bottom, and both gestures reach
		// ClassifyRefreshListener.
		searchList.setMode(PullToRefreshBase.Mode.BOTH);
		searchList
				.setOnRefreshListener(new ClassifyRefreshListener(this));

	}
	
}
