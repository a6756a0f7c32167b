/*
 * Shows the detail page of one food passed in the arguments under "M_FoodInfo": image, name,
 * weight, energy, category, a grade icon, a bar sized from the score range, like/unlike and
 * collect buttons, and a pull-to-refresh comment list. onCreateView reads the food, finds and
 * sizes the views, binds clicks, then asks foodRequester for the first comment page and the like
 * data, with replies going to a handler on the main looper. Like, unlike and collect state lives
 * in the inherited localStore keyed by food id, and each click writes the local record before any
 * server call. Image loading and page analytics start in onResume, and analytics end in onPause.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.EvaluateAdapter;
import com.raldeto.myfooddirectoryapp.dto.FoodLabel;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.view.GradePromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M_FoodInfoFragment extends M_BaseFragment implements View.OnClickListener {
	private final String tag = "M_FoodInfoFragment";

	private RelativeLayout topLay;// 顶部总布局
	private ImageView foodImage;// 食物图片
	private TextView nameText;// 名称
	private TextView weightText;// 重量
	private TextView calorieText;// 千卡
	private TextView categoryText;// 类别
	
	private RelativeLayout gradeLay;//分数信息布局
	private ImageView gradeIcon;// 等级
	private LinearLayout percentLay;// 信任区间布局
	private ImageView doubtIcon;// 问号
	private LinearLayout countLay;// 问号布局

	private RelativeLayout likeLay;//喜欢布局
	private ImageView likeImage;// 喜欢
	private ImageView unlikeImage;// 不喜欢
	TextView likePrompt;// 喜欢还是不喜欢
	private ImageView collectButton;// 收藏图标


	private LinearLayout likeUserLay;// 喜欢此食物的用户布局
	private LinearLayout userEvaluateLay;// 用户评价布局
	private ImageView userDefaultImage;// 用户头像
	EditText userEvaluateEdit;// 用户评价

	private RelativeLayout evaluateListLay;// 用户评论列表布局
	PullToRefreshListView evaluateList;// 用户评论列表
	ProgressBar evaluateLoading;


	M_FoodInfo foodInfo;
	List<FoodLabel> comments;
	EvaluateAdapter adapter;
	/**
	 * Comment page counter sent with each comment request; onCreateView sets it back to 1 each
	 * time the view is built.
	 */
	int page = 1;// 首次加载

	/**
	 * Shared ImageLoader instance; the food image is loaded through it on every onResume.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public M_FoodInfoFragment() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_fooditem, null);
		// The food must be supplied as a Parcelable under "M_FoodInfo"; with no arguments bundle
		// getArguments() returns null and this line throws, and a missing key leaves foodInfo null
		// so initListeners fails on its first use.
		foodInfo = getArguments().getParcelable("M_FoodInfo");

		// Order matters: initViews fills the widget fields that initListeners sizes and fills with
		// text, and initListView needs evaluateList already found.
		initViews(view);
		initListeners();
		initListView();

		// For a food already collected, the stored collect entry is rewritten with the current id,
		// image, name, grades and scores so saved data follows the latest details; otherwise only
		// the unfocused icon is shown.
		if (localStore.isCollected(foodInfo.getFoodId())) {
			collectButton.setImageResource(R.drawable.m_collect_image_foucs);
			M_FoodRecommendTab foodRecommendTab = new M_FoodRecommendTab();
			foodRecommendTab.setFoodId(foodInfo.getFoodId());
			foodRecommendTab.setFoodImageUrl(foodInfo.getFoodImageUrl());
			foodRecommendTab.setFoodName(foodInfo.getFoodName());
			foodRecommendTab.setStandardScore(foodInfo.getStandardScore());
			foodRecommendTab.setFoodGrade(foodInfo.getFoodGrade());
			foodRecommendTab.setFoodScore(foodInfo.getFoodScore());
			localStore.updateCollect(foodRecommendTab);
		} else {
			collectButton.setImageResource(R.drawable.m_collect_image_unfoucs);
		}
		// A view built anew loads its comments from page 1. The flag 50 comes back in arg1, where
		// FoodInfoHandler reads it as a reload of the first page.
		page = 1;
		foodRequester.getCommentsByFoodId(getActivity(), foodInfo.getFoodId(), page + "", "50", handler, 50);
		// Requests this food's like data with type "01"; the reply is delivered to the same
		// handler as the comments.
		foodRequester.getClickLike(getActivity(),foodInfo.getFoodId(),"01",handler);
		// Stored like state "1" (written by like()) highlights like, "2" (written by unlike())
		// highlights unlike, and any other value, including no record, leaves both unfocused.
		if ("1".equals(localStore.getLikeState(foodInfo.getFoodId()))) {
			likeImage.setImageResource(R.drawable.m_like_image_foucs);
			unlikeImage.setImageResource(R.drawable.m_unlike_image_unfoucs);
		} else if ("2".equals(localStore.getLikeState(foodInfo.getFoodId()))) {
			likeImage.setImageResource(R.drawable.m_like_image_unfoucs);
			unlikeImage.setImageResource(R.drawable.m_unlike_image_foucs);
		} else {
			likeImage.setImageResource(R.drawable.m_like_image_unfoucs);
			unlikeImage.setImageResource(R.drawable.m_unlike_image_unfoucs);
		}
		return view;
	}

	/**
	 * 初始化网络加载handler
	 */
	Handler handler = new FoodInfoHandler(this, Looper.getMainLooper());

	@Override
	protected void initViews(View view) {
		// Looks up each widget once; later methods use these fields rather than calling
		// findViewById again.
		topLay = (RelativeLayout) view.findViewById(R.id.m_food_top);
		foodImage = (ImageView) view.findViewById(R.id.m_food_image);
		nameText = (TextView) view.findViewById(R.id.m_food_name);
		weightText = (TextView) view.findViewById(R.id.m_food_weight);
		calorieText = (TextView) view.findViewById(R.id.m_food_calorie);
		categoryText = (TextView) view.findViewById(R.id.m_food_category);
		countLay = (LinearLayout) view.findViewById(R.id.m_food_count_lay);
		likeLay = (RelativeLayout) view.findViewById(R.id.m_food_like_lay);
		likeImage = (ImageView) view.findViewById(R.id.m_like_image);
		unlikeImage = (ImageView) view.findViewById(R.id.m_unlike_image);
		likePrompt = (TextView) view.findViewById(R.id.m_like_prompt);
		collectButton = (ImageView) view.findViewById(R.id.m_collect_btn);
		likeUserLay = (LinearLayout) view.findViewById(R.id.m_food_like_user);
		userEvaluateLay = (LinearLayout) view.findViewById(R.id.m_user_evaluate_lay);
		userDefaultImage = (ImageView) view.findViewById(R.id.m_user_defult_image);
		userEvaluateEdit = (EditText) view.findViewById(R.id.m_user_evaluate_edit);
		evaluateListLay = (RelativeLayout) view.findViewById(R.id.m_evaluate_list_lay);
		evaluateList = (PullToRefreshListView) view.findViewById(R.id.m_user_evaluate_list);
		evaluateLoading = (ProgressBar) view.findViewById(R.id.m_user_evaluate_loading);
		gradeLay = (RelativeLayout) view.findViewById(R.id.m_food_grade_lay);
		percentLay = (LinearLayout) view.findViewById(R.id.m_food_percent_lay);
		doubtIcon = (ImageView) view.findViewById(R.id.m_food_doubt);
		gradeIcon = (ImageView) view.findViewById(R.id.m_food_grade_icon);
	}

	@Override
	protected void initListeners() {
		// Sizes follow a 1080px-wide design: 160/1080 of the screen width with integer division,
		// e.g. 1080px gives 160px and 720px gives 106px.
		screenAdapter.setSize(likeImage, screenAdapter.getScreenWidth() * 160 / 1080,
				screenAdapter.getScreenWidth() * 160 / 1080);
		screenAdapter.setSize(unlikeImage, screenAdapter.getScreenWidth() * 160 / 1080,
				screenAdapter.getScreenWidth() * 160 / 1080);
		screenAdapter.setSize(collectButton, screenAdapter.getScreenWidth() * 160 / 1080,
				screenAdapter.getScreenWidth() * 160 / 1080);

		// Avatar is 114/1080 of the screen width and 108/114 of that tall, e.g. 1080px wide gives
		// 114 by 108.
		int userHeadSize = screenAdapter.getScreenWidth() * 114 / 1080;// 头像大小
		screenAdapter.setSize(userDefaultImage, userHeadSize, userHeadSize * 108 / 114);
		//重新设置喜欢用户布局的大小
		screenAdapter.setSize(likeUserLay, screenAdapter.getScreenWidth(), userHeadSize * 108 / 114 + screenAdapter.getScreenWidth() * 160 / 1080 + AppUtils.dpToPx(getActivity(), 40));
		// Header texts are each prefixed by their string-resource label; the grade area is set
		// next, then click handlers attached.
		nameText.setText(foodInfo.getFoodName());
		weightText.setText(getString(R.string.m_weight_text) + foodInfo.getFoodSpec());
		calorieText.setText(getString(R.string.m_calorie_text) + foodInfo.getFoodEnergy());
		categoryText.setText(getString(R.string.m_category_text) + foodInfo.getClassifyName());
		setGradeAndPercent();
		bindListeners();
	}

	/**
	 * Clicks on these views all go through this fragment's onClick, switched on view id.
	 */
	private void bindListeners() {
		likeImage.setOnClickListener(this);
		unlikeImage.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		likeLay.setOnClickListener(this);
		countLay.setOnClickListener(this);
		// Editor actions in the comment field are handled by FoodInfoEditorListener, which
		// receives this fragment.
		userEvaluateEdit.setOnEditorActionListener(new FoodInfoEditorListener(this));
	}

	/**
	 * 设置食物等级和范围
	 */
	private void setGradeAndPercent() {
		// 等级图片
		if ("QA".equals(foodInfo.getFoodGrade()))
			gradeIcon.setImageResource(R.drawable.m_food_grade_a);
		else if ("QB".equals(foodInfo.getFoodGrade()))
			gradeIcon.setImageResource(R.drawable.m_food_grade_b);
		else if ("QC".equals(foodInfo.getFoodGrade()))
			gradeIcon.setImageResource(R.drawable.m_food_grade_c);
		else
			gradeIcon.setImageResource(R.drawable.m_food_grade_d);
		// 信任区间
		float lowPercent = Float.valueOf(foodInfo.getFoodScore());
		// Both scores arrive as strings; a non-numeric value makes Float.valueOf throw
		// NumberFormatException.
		float highPercent = Float.valueOf(foodInfo.getStandardScore());
		// A food score of zero or less gives the full 150dp width.
		if (lowPercent <= 0) {// 单位：dp--->px
			screenAdapter.setWidth(percentLay, AppUtils.dpToPx(getActivity(), 150));
		} else {
			// Width is the share of the standard score not reached by the food score, e.g. food 30
			// and standard 120 give (120 - 30) / 120 = 0.75 of 150dp, truncated to int pixels.
			screenAdapter.setWidth(percentLay, (int) ((highPercent - lowPercent) * AppUtils.dpToPx(getActivity(), 150)
					/ highPercent));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, using the placeholder and caching rules from
		// createDisplayOptions.
		imageLoader.displayImage(foodInfo.getFoodImageUrl(), foodImage, createDisplayOptions(), null);
		MobclickAgent.onPageStart(tag);
	}

	@Override
	protected DisplayImageOptions createDisplayOptions() {
		// One placeholder serves loading, empty URI and failure; images are cached in memory and
		// on disk, EXIF orientation is applied, and corners are rounded with a 10px radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.m_detail_defaultr)
				.showImageForEmptyUri(R.drawable.m_detail_defaultr).showImageOnFail(R.drawable.m_detail_defaultr).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		return options;
	}

	/**
	 * 初始化评论列表
	 */
	private void initListView() {
		// BOTH allows pulling from the top and from the bottom, and either gesture reaches
		// FoodInfoRefreshListener.
		evaluateList.setMode(PullToRefreshBase.Mode.BOTH);
		evaluateList.setOnRefreshListener(new FoodInfoRefreshListener(this));
		// On first creation comments is still null here; data reaches the adapter later through
		// setItems().
		adapter = new EvaluateAdapter(getActivity(), comments);
		evaluateList.setAdapter(adapter);
		ListView listView = evaluateList.getRefreshableView();
		// The context menu is registered on the inner ListView, since that view holds the comment
		// rows.
		registerForContextMenu(listView);
		listView.setAdapter(adapter);
	}

	/**
	 * 解析评论列表数据
	 *
	 * @param response
	 *            服务器响应数据
	 * @return 评论列表，失败或无数据时为null
	 * @throws JSONException
	 */
	List<FoodLabel> parseComments(String response) throws JSONException {
		// A malformed response throws JSONException here, which the method passes to its caller.
		JSONObject jsonObject = new JSONObject(response);
		String resultCode = jsonObject.optString("resultCode");
		// Only resultCode "0" counts as success; any other code shows resultMessage as a toast and
		// returns null.
		if ("0".equals(resultCode)) {// 获取数据成功
			// getJSONArray throws JSONException when "resultList" is missing or not an array, so
			// the null check below only ever sees an array.
			JSONArray foodsArray = jsonObject.getJSONArray("resultList");
			List<FoodLabel> foodLabelList = new ArrayList<FoodLabel>();
			// An empty array also returns null, so callers get null both for failure and for no
			// comments.
			if (foodsArray != null && foodsArray.length() > 0) {
				for (int i = 0; i < foodsArray.length(); i++) {
					FoodLabel foodLabel = new FoodLabel();
					// Each entry maps commentId to key and comment to value; optString gives an
					// empty string for a missing field, while a non-object entry throws
					// JSONException.
					foodLabel.setKey(foodsArray.getJSONObject(i).optString("commentId"));
					foodLabel.setValue(foodsArray.getJSONObject(i).optString("comment"));
					foodLabelList.add(foodLabel);
				}
				return foodLabelList;
			}
		} else {
			showToast(jsonObject.optString("resultMessage"));
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_food_count_lay:// 百分比计算规则
			new GradePromptDialog(getActivity()).show();
			break;
		case R.id.m_like_image:// 喜欢
			// Skipped when already liked, so repeated taps neither rewrite the record nor post
			// again; icons and local state change before the request is sent.
			if(!"1".equals(localStore.getLikeState(foodInfo.getFoodId()))){
				like();
				foodRequester.postClickLike(getActivity(),foodInfo.getFoodId(),"01","like",handler);
			}
			break;
		case R.id.m_unlike_image:// 不喜欢
			// Same guard as like: nothing happens when the stored state is already "2".
			if(!"2".equals(localStore.getLikeState(foodInfo.getFoodId()))){
				unlike();
				foodRequester.postClickLike(getActivity(),foodInfo.getFoodId(),"01","unlike",handler);
			}
			break;
		case R.id.m_collect_btn:// 收藏
			// Collect toggles purely in localStore: an existing entry is deleted, otherwise a full
			// entry is inserted, and the icon follows; no request is sent.
			if (localStore.isCollected(foodInfo.getFoodId())) {
				localStore.deleteCollect(foodInfo.getFoodId());
				collectButton.setImageResource(R.drawable.m_collect_image_unfoucs);
			} else {
				M_FoodRecommendTab foodRecommendTab = new M_FoodRecommendTab();
				foodRecommendTab.setFoodId(foodInfo.getFoodId());
				foodRecommendTab.setFoodImageUrl(foodInfo.getFoodImageUrl());
				foodRecommendTab.setFoodName(foodInfo.getFoodName());
				foodRecommendTab.setFoodGrade(foodInfo.getFoodGrade());
				foodRecommendTab.setFoodScore(foodInfo.getFoodScore());
				foodRecommendTab.setStandardScore(foodInfo.getStandardScore());
				localStore.insertCollect(foodRecommendTab);
				collectButton.setImageResource(R.drawable.m_collect_image_foucs);
			}
			break;
		default:
			break;
		}
	}

	private void unlike() {
		// Builds the local like record for this food with state "2" and switches the icons to
		// unliked before storing.
		Map<String, String> likeMap = new HashMap<String, String>();
		likeMap.put("m_id", foodInfo.getFoodId());
		likeMap.put("m_name", foodInfo.getFoodName());
		// The type "01" must match the type passed to getClickLike and postClickLike.
		likeMap.put("m_type", "01");
		unlikeImage.setImageResource(R.drawable.m_unlike_image_foucs);
		likeImage.setImageResource(R.drawable.m_like_image_unfoucs);
		likeMap.put("m_is_like", "2");
		// 先本地存储，再调用后台接口
		if (!"".equals(localStore.getLikeState(foodInfo.getFoodId()))) {
			localStore.updateLike(likeMap);
		} else {
			localStore.insertLike(likeMap);
		}
	}

	private void like() {
		// Mirror of unlike(): state "1" and the icons swapped.
		Map<String, String> likeMap = new HashMap<String, String>();
		likeMap.put("m_id", foodInfo.getFoodId());
		likeMap.put("m_name", foodInfo.getFoodName());
		likeMap.put("m_type", "01");
		likeImage.setImageResource(R.drawable.m_like_image_foucs);
		unlikeImage.setImageResource(R.drawable.m_unlike_image_unfoucs);
		likeMap.put("m_is_like", "1");
		// 先本地存储，再调用后台接口
		if (!"".equals(localStore.getLikeState(foodInfo.getFoodId()))) {
			localStore.updateLike(likeMap);
		} else {
			localStore.insertLike(likeMap);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page opened in onResume under the same tag.
		MobclickAgent.onPageEnd(tag);
	}

}
