/*
 * Base for the app's fragments: onAttach casts the host activity to ActivityCallback, and onCreate
 * builds the screen adapter, loading dialog, local store and network API that subclasses share.
 * Subclasses override initViews and initListeners and call them from their own onCreateView, which
 * runs after onCreate. Detail JSON is parsed into M_FoodInfo and recommendation lists here.
 * handleFoodResult then passes a parsed detail to the host, picking the target page by a numeric
 * origin code; startCaptureActivity also uses that kind of code as its request code.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.framework.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.zxing.client.android.CaptureActivity;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.navigation.ActivityCallback;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;
import com.raldeto.myfooddirectoryapp.dto.M_FoodElement;
import com.raldeto.myfooddirectoryapp.dto.M_FoodElementTab;
import com.raldeto.myfooddirectoryapp.dto.M_FoodEvaluateTab;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.net.FoodApi;
import com.raldeto.myfooddirectoryapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M_BaseFragment extends Fragment {

	/**
	 * Reused by getStatusBarHeight as the output rectangle, so no new Rect is allocated on each
	 * call.
	 */
	protected Rect visibleFrame = new Rect();
	/**
	 * Measured once in onCreate and not refreshed later.
	 */
	protected int statusBarHeight;
	protected FoodDao localStore;
	protected FoodApi foodRequester;
	
	/**
	 * Set in onAttach; if the activity does not implement ActivityCallback the cast throws
	 * ClassCastException.
	 */
	protected ActivityCallback host;
	private LoadingDialog loadingDialog;
	/**
	 * Kept across calls so a new message replaces the text of the current toast instead of
	 * queueing another one.
	 */
	protected Toast toast;
	public ScreenAdapter screenAdapter;
	
	protected int pageCount;
	protected int pageIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// screenAdapter, the loading dialog, localStore and foodRequester are all created here, so
		// subclasses may only use them after this runs.
		screenAdapter = new ScreenAdapter();
		screenAdapter.readScreenSize(this);
		// getActivity() is non-null here because onAttach runs before onCreate.
		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog);
		
		statusBarHeight = getStatusBarHeight();
		
		localStore = new FoodDao(getActivity());
		foodRequester = new FoodApi();
	}
	
	
	
	/**
	 * Returns the top edge, in pixels, of the window's visible display frame, which this class
	 * takes as the status bar height.
	 */
	protected int getStatusBarHeight() {
		
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

		return visibleFrame.top;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (ActivityCallback) activity;
	}
	
	/**
	 * Both guards make repeated calls harmless: a dialog that is already showing is not shown
	 * again.
	 */
	protected void showLoading(){
		if(loadingDialog != null){
			if(!loadingDialog.isShowing()){
				loadingDialog.show();	
			}
		}
	}
	protected void hideLoading(){
		if(loadingDialog != null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	
	protected void initViews(View v){
		
	}
	protected void initListeners(){
		
	}
	/**
	 * The toast is created once with LENGTH_LONG, and later calls only change its text, so the
	 * duration stays long.
	 */
	public void showToast(String msg){
		if(toast == null){
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}

	
	/**
	 * Uses one placeholder drawable for loading, empty URI and failure, and caches images in
	 * memory and on disk. RoundedBitmapDisplayer(10) rounds the corners with a 10-pixel radius.
	 */
	protected DisplayImageOptions createDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.m_list_default).showImageForEmptyUri(R.drawable.m_list_default)
				.showImageOnFail(R.drawable.m_list_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
				.build();
		return options;
	}
	
	
	/**
	 * The from code is sent both as the "from" extra and as the request code, so onActivityResult
	 * receives it back as requestCode.
	 */
	protected void startCaptureActivity(int from){
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		// If a capture activity is already in the task, the activities above it are cleared and
		// that instance is reused.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		intent.putExtra("from", from);
		startActivityForResult(intent, from);
	}
	
	/**
	 * Returns null when resultCode is not "0". Throws JSONException on malformed text or when
	 * proportionList, evaluateList or recommendList is absent, because getJSONArray throws on a
	 * missing key. Absent string fields become empty strings through optString.
	 */
	public M_FoodInfo parseFoodInfo(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		M_FoodInfo result = null;

		if ("0".equals(json.optString("resultCode"))) {
			result = new M_FoodInfo();
			result.setClassifyName(json.optString("classifyName"));
			result.setFoodEnergy(json.optString("foodEnergy"));
			result.setFoodSpec(json.optString("foodSpec"));
			
			
			// The element tab is always attached, but its name and elements are filled only when
			// proportionList has entries.
			M_FoodElementTab foodElementTab = new M_FoodElementTab();
			JSONArray foodProportionList = json.getJSONArray("proportionList");
			if(foodProportionList != null && foodProportionList.length() > 0){
				List<M_FoodElement> elements = new ArrayList<M_FoodElement>();
				for (int i = 0; i < foodProportionList.length(); i++) {
					M_FoodElement foodElement = new M_FoodElement();
					foodElement.setElementExpandFlag(foodProportionList.getJSONObject(i).optString("elementExpandflag"));
					foodElement.setElementFlag(foodProportionList.getJSONObject(i).optString("elementflag"));
					foodElement.setElementName(foodProportionList.getJSONObject(i).optString("elementName"));
					foodElement.setElementPercent(foodProportionList.getJSONObject(i).optString("elementPercent"));
					foodElement.setElementValue(foodProportionList.getJSONObject(i).optString("elementValue"));
					
					elements.add(foodElement);
				}
				
				foodElementTab.setTabName(json.optString("foodIngredients"));
				foodElementTab.setElements(elements);
			}
			
			result.setFoodElementTab(foodElementTab);
			JSONArray evaluateList = json.getJSONArray("evaluateList");
			// The list stays empty, not null, when evaluateList has no entries.
			List<M_FoodEvaluateTab> evaluates = new ArrayList<M_FoodEvaluateTab>();
			if(evaluateList != null && evaluateList.length() > 0){
				for (int i = 0; i < evaluateList.length(); i++) {
					M_FoodEvaluateTab evaluate = new M_FoodEvaluateTab();
					evaluate.setContent(evaluateList.getJSONObject(i).optString("content"));
					evaluate.setLight(evaluateList.getJSONObject(i).optString("light"));
					evaluate.setTitle(evaluateList.getJSONObject(i).optString("title"));
					evaluates.add(evaluate);
				}
			}
			result.setEvaluateTabs(evaluates);
			result.setFoodGrade(json.optString("foodGrade"));
			result.setFoodScore(json.optString("foodScore"));
			result.setStandardScore(json.optString("standardScore"));
			result.setFoodId(json.optString("foodId"));
			result.setFoodImageUrl(json.optString("foodImageUrl"));
			result.setFoodName(json.optString("foodName"));
			
			// Entries here also carry foodScore and standardScore, unlike those built by
			// parseRecommendList.
			List<M_FoodRecommendTab> recommends = new ArrayList<M_FoodRecommendTab>();
			
			JSONArray recommendList = json.getJSONArray("recommendList");
			if(recommendList != null && recommendList.length() > 0){
				for (int i = 0; i < recommendList.length(); i++) {
					M_FoodRecommendTab recommend = new M_FoodRecommendTab();
					recommend.setFoodImageUrl(recommendList.getJSONObject(i).optString("foodImageUrl"));
					recommend.setFoodGrade(recommendList.getJSONObject(i).optString("foodGrade"));
					recommend.setFoodId(recommendList.getJSONObject(i).optString("foodId"));
					recommend.setFoodName(recommendList.getJSONObject(i).optString("foodName"));
					recommend.setFoodScore(recommendList.getJSONObject(i).optString("foodScore"));
					recommend.setStandardScore(recommendList.getJSONObject(i).optString("standardScore"));
					recommends.add(recommend);
				}
			}
			result.setRecommendTabs(recommends);
		}
		return result;
	}
	
	/**
	 * Returns null both for a non-"0" resultCode and for an empty resultList, so callers must
	 * treat null as "nothing to show". Each item gets only image URL, id, name and grade.
	 */
	public List<M_FoodRecommendTab> parseRecommendList(String jsonString) throws JSONException{
		JSONObject json = new JSONObject(jsonString);
		List<M_FoodRecommendTab> recommends = null;
		
		if ("0".equals(json.optString("resultCode"))) {
			JSONArray resultList = json.getJSONArray("resultList");
			recommends = new ArrayList<M_FoodRecommendTab>();
			if(resultList != null && resultList.length() > 0){
				for (int i = 0; i < resultList.length(); i++) {
					M_FoodRecommendTab recommend = new M_FoodRecommendTab();
					recommend.setFoodImageUrl(resultList.getJSONObject(i).optString("foodImageUrl"));
					recommend.setFoodId(resultList.getJSONObject(i).optString("foodId"));
					recommend.setFoodName(resultList.getJSONObject(i).optString("foodName"));
					recommend.setFoodGrade(resultList.getJSONObject(i).optString("foodGrade"));
					recommends.add(recommend);
				}
				return recommends;
			}
		}
		
		// an empty result list counts as no result
		return null;
	}
	
	/**
	 * parseFoodInfo may return null on a non-"0" code, and that null is passed on to the host
	 * unchanged.
	 */
	protected void handleFoodResult(String jsonString, int from){
		try {
			M_FoodInfo foodInfo = parseFoodInfo(jsonString);
			// Routing: from 100 or 104 opens the container for "M_HomeFragment", 102 for
			// "M_ClassifyFragment", 103 for "M_CollectFragment". Any other code parses the reply
			// but opens nothing.
			if(from == 104 || from == 100){
				host.openFoodContainer(foodInfo, "M_HomeFragment");
			}
			if(from == 102){
				host.openFoodContainer(foodInfo, "M_ClassifyFragment");
			}
			if(from == 103){
				host.openFoodContainer(foodInfo, "M_CollectFragment");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// getString and showToast need the fragment to be attached, since both go through its
			// activity.
			showToast(getString(R.string.m_request_error));
		}
	}
}
