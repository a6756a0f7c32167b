/*
 * Shows one nutrition article in a WebView, with a like control for it. onCreateView reads the
 * article from the arguments under "M_NutriArticleInfo" before anything else, requests its like
 * count, then builds the views and loads infoUrl with the id appended. Likes are toggled locally
 * through localStore and posted through foodRequester; requests are given a main-looper
 * NutriHandler, and parseLikeCount and parseLikeResult read the JSON replies. The host activity
 * must implement ActivityCallback, which the back control uses. Destroying the view clears the
 * WebView cache, the app cache directory and all cookies.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;
import com.raldeto.myfooddirectoryapp.navigation.ActivityCallback;
import com.raldeto.myfooddirectoryapp.view.M_CircleImageView;
import com.raldeto.myfooddirectoryapp.view.M_WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M_NutriFragment extends M_BaseFragment implements View.OnClickListener{
	
	private final String tag="M_NutriFragment";
	private RelativeLayout titleLayout;
	private LinearLayout backLayout;
	private TextView titleText;
	private RelativeLayout infoLayout;
	private M_CircleImageView headImage;
	private TextView nameText;
	private TextView majorText;
	private RelativeLayout webLayout;
	M_WebView contentWebView;
	private ProgressBar webProgress;
	LinearLayout likeLayout;
	private ImageView likeIcon;
	private TextView likeCountText;
	private LinearLayout bottomLayout;
	
	private M_NutriArticleInfo article;
	/**
	 * Seeded from the server by parseLikeCount, then adjusted locally on each toggle.
	 */
	private int likeCount;
	private ActivityCallback callback;
	
	/**
	 * Main-looper handler, so its messages are handled on the UI thread.
	 */
	private Handler handler=new NutriHandler(this,Looper.getMainLooper());
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.m_fragment_nutri, null);
		
		// Must run before initViews, which reads the article id for the like state; a missing
		// argument leaves article null and the next line throws.
		article=getArguments().getParcelable("M_NutriArticleInfo");
		// The "02" type code here matches the one posted on each toggle and stored with a local
		// like.
		foodRequester.getClickLike(getActivity(),article.getInfoId(),"02",handler);
		initViews(view);
		initListeners();
		
		return view;
	}
	
	@Override
	protected void initViews(View view) {
		titleLayout=(RelativeLayout)view.findViewById(R.id.m_nutri_title_lay);
		backLayout=(LinearLayout)view.findViewById(R.id.m_thrid_back_lay);
		titleText=(TextView)view.findViewById(R.id.m_nutri_title);
		infoLayout=(RelativeLayout)view.findViewById(R.id.m_nutri_info_lay);
		headImage=(M_CircleImageView)view.findViewById(R.id.m_nutri_head_image);
		nameText=(TextView)view.findViewById(R.id.m_nutri_name);
		majorText=(TextView)view.findViewById(R.id.m_nutri_major);
		webLayout=(RelativeLayout)view.findViewById(R.id.m_nutri_web_lay);
		contentWebView=(M_WebView)view.findViewById(R.id.m_nutri_content);
		webProgress=(ProgressBar)view.findViewById(R.id.m_web_bar);
		likeIcon=(ImageView)view.findViewById(R.id.m_nutri_like);
		likeCountText=(TextView)view.findViewById(R.id.m_nutri_like_count);
		likeLayout=(LinearLayout)view.findViewById(R.id.m_like_lay_inner);
		
		backLayout.setOnClickListener(this);
		
		// A stored state of "1" means the article is liked on this device; anything else,
		// including no record, shows the unliked icon.
		if("1".equals(localStore.getLikeState(article.getInfoId()))){
			likeIcon.setImageResource(R.drawable.m_nutri_like);
		}else{
			likeIcon.setImageResource(R.drawable.m_nutri_unlike);
		}
		
		likeLayout.setOnClickListener(this);
		initWebView();		
	}
	
	private void initWebView(){
		contentWebView.setVerticalScrollBarEnabled(true);
		contentWebView.setHorizontalScrollBarEnabled(false);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.getSettings().setDomStorageEnabled(true);
		contentWebView.requestFocus();
		contentWebView.getSettings().setUseWideViewPort(true);
		contentWebView.getSettings().setLoadWithOverviewMode(true);
		
		
		// This later call replaces the LOAD_NO_CACHE set above, so a cached copy is used whenever
		// one exists.
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The article id is added as a query parameter; for id 7 the URL ends in "?id=7".
		contentWebView.loadUrl(article.getInfoUrl()+"?id="+article.getInfoId());
		contentWebView.setWebViewClient(new ArticleWebViewClient());
		
		setScrollListener();
	}
	
	private void setScrollListener(){
		contentWebView.setOnCustomScrollChangeListener(new NutriScrollListener(this));
	}
	
	@Override
	protected void initListeners() {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// ActivityCallback, before any view is built.
		callback=(ActivityCallback)activity;
	}
	
	private class ArticleWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading in the same view and returning true keeps followed links inside this WebView
			// instead of handing them to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webProgress.setVisibility(View.GONE);
			// The like control becomes visible only once a page has finished loading.
			likeLayout.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only the spinner is hidden on error, so the like control stays hidden unless a page
			// later finishes.
			webProgress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==backLayout){
			callback.openHome();
		}
		if(v==likeLayout){
			// Updates the icon and count at once, before the server answers; parseLikeResult only
			// shows a toast on failure and does not roll these back.
			if("1".equals(localStore.getLikeState(article.getInfoId()))){
				localStore.deleteLike(article.getInfoId());
				likeIcon.setImageResource(R.drawable.m_nutri_unlike);
				likeCount=likeCount-1;
				foodRequester.postClickLike(getActivity(),article.getInfoId(),"02","unlike",handler);
			}else{
				// Local record keys for localStore; m_is_like "1" is the value that the liked
				// check reads back.
				Map<String,String> map=new HashMap<String, String>();
				map.put("m_id",article.getInfoId());
				map.put("m_name",article.getInfoName());
				map.put("m_type","02");
				map.put("m_is_like","1");
				localStore.insertLike(map);
				likeIcon.setImageResource(R.drawable.m_nutri_like);
				foodRequester.postClickLike(getActivity(),article.getInfoId(),"02","like",handler);
				likeCount=likeCount+1;
			}
			likeCountText.setText(likeCount+"");
		}
	}
	
	void parseLikeCount(String response) throws JSONException{
		JSONObject object=new JSONObject(response);
		if("0".equals(object.optString("resultCode"))){
			// Integer.valueOf throws NumberFormatException, not JSONException, when likeNumber is
			// absent or not a number.
			likeCount=Integer.valueOf(object.optString("likeNumber"));
			likeCountText.setText(object.optString("likeNumber"));
		}else{
			showToast(object.optString("resultMessage"));
		}
	}
	
	void parseLikeResult(String response) throws JSONException{
		JSONObject object=new JSONObject(response);
		if(!"0".equals(object.optString("resultCode"))){
			showToast(object.optString("resultMessage"));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("M_NutriFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("M_NutriFragment");
	}
	
	/**
	 * Walks the tree depth first and deletes each file or directory whose lastModified is before
	 * time, returning how many deletions succeeded. Children are handled before their directory,
	 * because File.delete removes only an empty directory. Any exception, such as listFiles
	 * returning null for an unreadable directory, is printed, and the count so far is returned for
	 * that level.
	 */
	protected int deleteOldFiles(File file,long time){
		int count=0;
		if(file==null || !file.isDirectory()){
			return count;
		}
		File[] files=null;
		try {
			files=file.listFiles();
			for (File f : files) {
				if(f.isDirectory()){
					count += deleteOldFiles(f, time);
				}
				if(f.lastModified()<time){
					if(f.delete()) count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// true also clears the WebView's disk cache, not only the in-memory one.
		contentWebView.clearCache(true);
	
		// Passing the current time makes every entry modified before now eligible, which clears
		// the whole cache directory tree.
		deleteOldFiles(getActivity().getCacheDir(), System.currentTimeMillis());
		
		CookieManager.getInstance().removeAllCookie();
	}
}
