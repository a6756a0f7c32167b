/*
 * Builds the home screen: a top area with a logo, a search box and a scan button, all sized from
 * the screen width; a two-tab switch between a nutrition-article list and a product-comment list;
 * and a separate search-result list. The two home lists share one pull-to-refresh ListView.
 * Clicking a tab slides a highlight background and swaps the adapter, and requests page 1 through
 * foodRequester when the static cache for that tab is empty. Requests are given a HomeHandler
 * bound to the main looper, and parseNutriArticles and parseComments turn JSON replies into item
 * lists. A broadcast receiver is registered from onCreate to onDestroy, and handleBackPressed lets
 * the host close the search results before anything else.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.NutriArticleAdapter;
import com.raldeto.myfooddirectoryapp.adapter.RightProductAdapter;
import com.raldeto.myfooddirectoryapp.adapter.SearchAdapter;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.FoodDetail;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M_HomeFragment extends M_BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private final String tag="M_HomeFragment";
	RelativeLayout topLayout;//top layout
	private LinearLayout topInnerLayout;//top inner layout
	RelativeLayout topHiddenLayout;//top hidden layout
	private ImageView logoView;//logo view
	private RelativeLayout searchLayout;//search layout
	private ImageView searchIcon;
	
	private EditText searchInput;//search input box
	
	private ImageView scanImage;//image for scan
	private TextView hintText;
	
	LinearLayout midLayout;//mid layout
	private LinearLayout midInnerLayout;//mid inner layout
	private TextView nutriEvaluateText;//nutri evaluate
	private TextView customerEvaluateText;//customer evaluate
	private RelativeLayout buttonAnimLayout;
	private ImageView customerBackground;
	private RelativeLayout listLayout;//list layout
	LinearLayout loadingLayout;
	private ProgressBar listProgressBar;//loading bar
	
	PullToRefreshListView homeList;//home list
	private ListView homeListView;//home list view
	
	PullToRefreshListView searchResultList;//search result list
	
	int evaluateMode=0;//0 for nutri,1 for customer
	static int nutriPage=1;//default nutri article page number, static so it lives as long as nutriArticles
	/**
	 * Static, so loaded articles outlive this fragment instance and a new instance shows them
	 * without refetching; null or empty means showNutriList will request page 1.
	 */
	static List<M_NutriArticleInfo> nutriArticles;//nutri article info list
	NutriArticleAdapter nutriAdapter;//nutri article adapter
	
	static int commentPage=1;//default comment page number, static so it lives as long as comments
	/**
	 * Same caching rule as nutriArticles, read by showCommentList.
	 */
	static List<FoodDetail> comments;//product comment info list
	RightProductAdapter commentAdapter;//product comment adapter
	
	/**
	 * Kept as a string because the request methods take page and size as strings; both home lists
	 * ask for 10 items per page.
	 */
	String pageSize="10";
	
	List<M_FoodRecommendTab> foodTabs;
	SearchAdapter foodTabAdapter;//search result(food tab) adapter
	String keyword="";//search key word
	int searchPage=1;//search result page	
	/**
	 * Bound to the main looper, so messages sent to it are handled on the UI thread, where views
	 * may be touched.
	 */
	Handler handler=new HomeHandler(this,Looper.getMainLooper());
	private int loadState;
	ProgressDialog progressDialog;
	
	private BroadcastReceiver receiver=new FoodContainerReceiver(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.m_fragment_home, null);
		// The order matters: initListViews needs homeList found by initViews, and showNutriList
		// needs the homeListView that initListViews sets.
		initViews(view);
		initListViews();
		initListeners();
		showNutriList();
		adjustTopMargin();
		return view;
	}
	
	/**
	 * On a null or empty cache, resets to page 1, requests it, and hides the list behind the
	 * loading layout; the adapter set below is then whichever one is already held. Otherwise it
	 * wraps the cached comments in a fresh adapter and hides the loading layout.
	 */
	private void showCommentList(){
		if(comments==null || comments.size()==0){
			commentPage=1;
			foodRequester.fetchNewComments(getActivity(),commentPage+"", pageSize,handler,-1);
			homeList.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}else{
			loadingLayout.setVisibility(View.GONE);
			commentAdapter=new RightProductAdapter(getActivity(),comments,createDisplayOptions());
		}
		// Runs on both paths, so the shared list view shows the comment adapter after every call.
		homeListView.setAdapter(commentAdapter);
	}
	
	/**
	 * Same flow as showCommentList, for nutrition articles; it is also the first list shown, from
	 * onCreateView.
	 */
	private void showNutriList(){
		if(nutriArticles==null || nutriArticles.size()==0){
			nutriPage=1;
			foodRequester.fetchNutriArticleList(getActivity(),nutriPage+"" , pageSize,handler,-1);
			homeList.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}else{
			loadingLayout.setVisibility(View.GONE);
			nutriAdapter=new NutriArticleAdapter(getActivity(),nutriArticles,createDisplayOptions());
		}
		homeListView.setAdapter(nutriAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregisterReceiver in onDestroy(). The two must stay together, or
		// the receiver leaks or unregisters twice.
		registerBroadcast();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}
	
	@Override
	protected void initViews(View view) {
		topLayout=(RelativeLayout)view.findViewById(R.id.m_main_top);
		topInnerLayout=(LinearLayout)view.findViewById(R.id.m_main_top_inner);
		topHiddenLayout=(RelativeLayout)view.findViewById(R.id.m_main_top_hidden);
		logoView=(ImageView)view.findViewById(R.id.m_main_logo);
		searchLayout=(RelativeLayout)view.findViewById(R.id.m_search_lay);
		searchInput=(EditText)view.findViewById(R.id.m_search_content);
		scanImage=(ImageView)view.findViewById(R.id.m_scan_image);
		
		midLayout=(LinearLayout)view.findViewById(R.id.m_main_mid);
		midInnerLayout=(LinearLayout)view.findViewById(R.id.m_main_mid_inner);
		loadingLayout=(LinearLayout)view.findViewById(R.id.m_home_loading_lay);
		nutriEvaluateText=(TextView)view.findViewById(R.id.m_nutri_evaluate);
		customerEvaluateText=(TextView)view.findViewById(R.id.m_customer_evaluate);
		buttonAnimLayout=(RelativeLayout)view.findViewById(R.id.m_button_anim_lay);
		customerBackground=(ImageView)view.findViewById(R.id.m_customer_bg);
		listLayout=(RelativeLayout)view.findViewById(R.id.m_list_lay);
		homeList=(PullToRefreshListView)view.findViewById(R.id.m_home_list);
		listProgressBar=(ProgressBar)view.findViewById(R.id.m_list_bar);
						
		searchResultList=(PullToRefreshListView)view.findViewById(R.id.m_search_listview);
		searchResultList.setOnItemClickListener(new HomeItemClickListener(this));
		searchResultList.setOnTouchListener(new HomeTouchListener(this));
		searchInput.addTextChangedListener(new HomeSearchWatcher(this));
	}
	
	private void initListViews() {
		// BOTH lets the user pull from the top and from the bottom, and each pull is reported to
		// the refresh listener.
		homeList.setMode(PullToRefreshBase.Mode.BOTH);
		homeList.setOnRefreshListener(new HomeRefreshListener(this));
		
		searchResultList.setMode(PullToRefreshBase.Mode.BOTH);
		searchResultList.setOnRefreshListener(new HomeSearchRefreshListener(this));
		
		// Adapters go on the inner ListView, not on the pull-to-refresh wrapper.
		homeListView=homeList.getRefreshableView();
		registerForContextMenu(homeListView);
		// Built over the static lists, which may still be null here; showNutriList and
		// showCommentList rebuild them once data is cached.
		nutriAdapter=new NutriArticleAdapter(getActivity(), nutriArticles,createDisplayOptions());
		commentAdapter=new RightProductAdapter(getActivity(),comments,createDisplayOptions());
		homeListView.setAdapter(nutriAdapter);
		homeListView.setOnItemClickListener(this);
		
		foodTabAdapter=new SearchAdapter(foodTabs,getActivity());
		ListView searchListView=searchResultList.getRefreshableView();
		foodTabAdapter.setTabs(foodTabs);
		searchListView.setAdapter(foodTabAdapter);
	}
	
	@Override
	protected void initListeners() {
		// All sizes derive from the screen width. On a 1080-pixel screen the scan image is
		// 1080*17/216 = 85 square and the logo is 360 by 108.
		screenAdapter.setSize(scanImage, screenAdapter.getScreenWidth()*17/216, screenAdapter.getScreenWidth()*17/216);
		screenAdapter.setSize(logoView, screenAdapter.getScreenWidth()/3,screenAdapter.getScreenWidth()/10);
		// Each tab text takes half the width less a small gap, while the background takes half
		// plus the gap, so it covers one tab fully.
		screenAdapter.setWidthRatio(nutriEvaluateText,(screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth()*2f));
		screenAdapter.setWidthRatio(customerEvaluateText,(screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth()*2f));
		screenAdapter.setWidthRatio(customerBackground,(screenAdapter.getScreenWidth()+AppUtils.dpToPx(getActivity(),1))/(screenAdapter.getScreenWidth()*2f));
		
		// On a 1080 screen the hidden area is 1080 by 620 and the search box is 864 by 1080*4/50+1
		// = 87. adjustTopMargin repeats these formulas, so change both places together.
		screenAdapter.setSize(topHiddenLayout,screenAdapter.getScreenWidth(),screenAdapter.getScreenWidth()*31/54);
		screenAdapter.setSize(searchInput,screenAdapter.getScreenWidth()*4/5, screenAdapter.getScreenWidth()*4/50+1);
		
		nutriEvaluateText.setOnClickListener(this);
		customerEvaluateText.setOnClickListener(this);
		scanImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.m_nutri_evaluate:
			// Only a real switch from the comment tab animates and reloads; tapping the tab that
			// is already active just keeps the mode at 0.
			if(evaluateMode==1){
				// Slides the background from the right half back to x 0; setFillAfter keeps it
				// there after the 300 ms run.
				Animation animation=new TranslateAnimation(screenAdapter.getScreenWidth()/2, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300L);
				customerBackground.startAnimation(animation);
				
				//show nutri article list
				showNutriList();
			}
			evaluateMode=0;
		break;
		case R.id.m_customer_evaluate:
			if(evaluateMode==0){
				// Moves the background right by half of the width less a small gap; with width
				// 1080 and a 6-pixel gap, it ends at 537.
				Animation animation=new TranslateAnimation(0, (screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(),2))/2.0f, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300L);
				customerBackground.startAnimation(animation);
				
				//show product comment list
				showCommentList();
			}
			evaluateMode=1;
		break;
		case R.id.m_scan_image:
			// 104 is the request code that onActivityResult checks for.
			startCaptureActivity(104);
		break;
		default:
		break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// scan request answered with a scan result
		if(requestCode==104 && resultCode==1000){
			data.getStringExtra("response");
		}
	}
	
	/**
	 * Returns items only when resultCode is "0" and resultList has at least one entry. An empty
	 * array gives null, and any other code shows resultMessage as a toast and also gives null.
	 * Missing item fields become empty strings through optString, while a missing resultList or
	 * malformed JSON throws JSONException to the caller.
	 */
	List<M_NutriArticleInfo> parseNutriArticles(String response) throws JSONException{
		JSONObject object = new JSONObject(response);
		if("0".equals(object.optString("resultCode"))){
			JSONArray jsonArray=object.getJSONArray("resultList");
			List<M_NutriArticleInfo> infos=new ArrayList<M_NutriArticleInfo>();
			if(jsonArray!=null && jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					M_NutriArticleInfo info=new M_NutriArticleInfo();
					info.setInfoId(jsonArray.getJSONObject(i).optString("infoId"));
					info.setInfoImageUrl(jsonArray.getJSONObject(i).optString("infoImageUrl"));
					info.setInfoName(jsonArray.getJSONObject(i).optString("infoName"));
					info.setInfoUrl(jsonArray.getJSONObject(i).optString("infoUrl"));
					infos.add(info);
				}
				return infos;
			}
		}else{
			showToast(object.optString("resultMessage"));
		}
		return null;
	}
		
	/**
	 * Same contract as parseNutriArticles, building FoodDetail items from the comment, commentId,
	 * foodId and foodImageUrl fields.
	 */
	List<FoodDetail> parseComments(String response) throws JSONException{
		JSONObject object = new JSONObject(response);
		if("0".equals(object.optString("resultCode"))){
			JSONArray jsonArray=object.getJSONArray("resultList");
			List<FoodDetail> details=new ArrayList<FoodDetail>();
			if(jsonArray!=null && jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					FoodDetail detail=new FoodDetail();
					detail.setComment(jsonArray.getJSONObject(i).optString("comment"));
					detail.setCommentId(jsonArray.getJSONObject(i).optString("commentId"));
					detail.setFoodId(jsonArray.getJSONObject(i).optString("foodId"));
					detail.setFoodImageUrl(jsonArray.getJSONObject(i).optString("foodImageUrl"));
					details.add(detail);
				}
				return details;
			}			
		}else{
			showToast(object.optString("resultMessage"));
		}
		return null;
	}
	
	// centers the top inner layout using the taller of search box and scan image
	private void adjustTopMargin(){
		int topMargin=0;
		// Compares the search box height with the scan image height, both as set in initListeners.
		// With width 1080 the box is 87 and the image is 85, so the else branch gives (620 + (87 +
		// 108) / 2) / 2 = 358.
		if((screenAdapter.getScreenWidth()*4/50+1) < (screenAdapter.getScreenWidth()*17/216)){
			// Half the hidden area height, plus a quarter of the sum of the taller control's
			// height and the logo height of width/10.
			topMargin=(screenAdapter.getScreenWidth()*31/54+(screenAdapter.getScreenWidth()*17/216+screenAdapter.getScreenWidth()/10)/2)/2;
		}else{
			topMargin=(screenAdapter.getScreenWidth()*31/54+((screenAdapter.getScreenWidth()*4/50+1)+screenAdapter.getScreenWidth()/10)/2)/2;
		}
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) topInnerLayout.getLayoutParams();
		params.topMargin=topMargin;
		topInnerLayout.setLayoutParams(params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is reduced by one before indexing, so row 0 of the list view is treated as not
		// being a data row.
		if(evaluateMode==0){
			host.openNutriArticle(nutriArticles.get(position-1));			
		}else{
			// Comment rows need a detail request first. The dialog covers the screen until
			// dismissed, and the food id is read from commentAdapter rather than from the static
			// list.
			progressDialog=ProgressDialog.show(getActivity(), null, getString(R.string.m_loading_text));
			foodRequester.getFoodDetail(getActivity(),((FoodDetail)commentAdapter.getItem(position-1)).getFoodId(),handler);
		}
	}
	
	/**
	 * Called from onCreate, where getActivity is already set because onAttach runs first.
	 */
	public void registerBroadcast(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.raldeto.foodapp.M_HomeFragment");
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so the analytics page time covers only the period
		// the page is visible.
		MobclickAgent.onPageEnd("M_HomeFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("M_HomeFragment");
	}
	
	/**
	 * Returns true when the search results were visible and are now hidden, so the caller should
	 * consume the back press; false leaves the back press to the caller.
	 */
	public boolean handleBackPressed(){
		boolean handled=false;
		if(searchResultList!=null && searchResultList.getVisibility()==View.VISIBLE){
			searchResultList.setVisibility(View.GONE);
			handled=true;
		}
		return handled;
	}
}
