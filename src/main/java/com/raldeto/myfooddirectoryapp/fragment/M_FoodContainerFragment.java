/*
 * Shows one food's detail screen as four swipeable tabs (introduction, evaluation, elements,
 * recommendation) under a title bar with a back button and a sliding underline. The food and the
 * name of the screen that opened it arrive as fragment arguments and are passed unchanged to every
 * child page. Tab clicks only change the ViewPager page, and the pager's page-selected callback
 * moves the underline, so the underline always follows the pager. The same origin name picks both
 * the back label and the back action. A broadcast receiver stays registered from onCreate until
 * onDestroy.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.M_FragmentPagerAdapter;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：商品头装载
 *
 */
public class M_FoodContainerFragment extends M_BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
	/**
	 * Page name given to MobclickAgent; onResume starts it and onPause ends it, so each visible
	 * period is paired.
	 */
	private final String tag = "M_FoodContainerFragment";
	private RelativeLayout titleInnerLayout,animLayout;
	private LinearLayout backLayout,midLayout,midInnerLayout;
	private TextView backText,introduceText,evaluateText,elementText,recommendText,titleText;
	private ImageView lineImage;
	private ViewPager viewPager;
	private M_FragmentPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private M_FoodInfo foodInfo;
	/**
	 * Name of the screen that opened this one. It chooses both the back label and which host
	 * method the back button calls, and is replaced by the "form" argument in onCreateView.
	 */
	private String form="";
	/**
	 * linePosition is the index of the tab the underline sits under, starting at 0 to match the
	 * first page; lineWidth and lineMargin are pixel sizes set by initLineOffset and used to
	 * compute each slide.
	 */
	private int linePosition,lineWidth,lineMargin;
	ProgressDialog progressDialog;//加载框
	/**
	 * Bound to the main looper, so its messages are handled on the UI thread.
	 */
	private Handler handler = new FoodContainerHandler(this,Looper.getMainLooper());
	private BroadcastReceiver receiver = new FoodContainerReceiver(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_product, null);
		// Both arguments must be read before initViews, because initViews builds the child pages
		// from foodInfo and form.
		foodInfo = getArguments().getParcelable("M_FoodInfo");
		form = getArguments().getString("form");
		initViews(view);
		initListeners();
		// Runs last because it needs lineImage, which initViews assigns.
		initLineOffset();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onCreateView so it happens once per fragment instance,
		// matching the single unregister in onDestroy.
		registerBroadcast();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	@Override
	protected void initViews(View view) {
		titleInnerLayout = (RelativeLayout) view.findViewById(R.id.m_product_title_lay_inner);
		backLayout = (LinearLayout) view.findViewById(R.id.m_product_back_lay);
		backText = (TextView) view.findViewById(R.id.m_product_back_text);
		midLayout = (LinearLayout) view.findViewById(R.id.m_product_mid);
		midInnerLayout = (LinearLayout) view.findViewById(R.id.m_product_mid_inner);
		
		introduceText = (TextView) view.findViewById(R.id.m_product_introduce);
		evaluateText = (TextView) view.findViewById(R.id.m_product_evaluate);
		elementText = (TextView) view.findViewById(R.id.m_product_element);
		recommendText = (TextView) view.findViewById(R.id.m_product_recommend);
		titleText = (TextView) view.findViewById(R.id.m_product_title_text);
		animLayout = (RelativeLayout) view.findViewById(R.id.m_product_anim_lay);
		lineImage = (ImageView) view.findViewById(R.id.m_product_line);
		viewPager = (ViewPager) view.findViewById(R.id.m_product_viewpager);
		
		// Needs viewPager, so it must follow the lookups above.
		setupViewPager();
		bindClickListeners();
	}

	@Override
	protected void initListeners() {
		// The four tab labels share the screen width minus 3dp equally, each getting a quarter;
		// integer division drops any leftover pixels.
		int rowWidth = (screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 3));
		screenAdapter.setSize(introduceText, (rowWidth/4), ViewGroup.LayoutParams.WRAP_CONTENT);
		screenAdapter.setSize(evaluateText, (rowWidth/4),ViewGroup.LayoutParams.WRAP_CONTENT);
		screenAdapter.setSize(elementText, (rowWidth/4),ViewGroup.LayoutParams.WRAP_CONTENT);
		screenAdapter.setSize(recommendText, (rowWidth/4),ViewGroup.LayoutParams.WRAP_CONTENT);
		
		titleText.setText(foodInfo.getFoodName());
		
		// The underline is a full quarter of the screen wide and 3dp tall.
		screenAdapter.setSize(lineImage, (screenAdapter.getScreenWidth()/4), AppUtils.dpToPx(getActivity(),3));
		
		// The arguments must carry "form", since a null value would make these equals checks
		// throw. If it matches none of the four names, the label keeps its layout text.
		if (form.equals("M_HomeFragment")) {
			backText.setText(getString(R.string.m_navigation_home));
		}
		if (form.equals("M_ClassifyFragment")) {
			backText.setText(getString(R.string.m_navigation_classify));
		}
		if (form.equals("M_CollectFragment")) {
			backText.setText(getString(R.string.m_navigation_collect));
		}
		if (form.equals("M_SettingFragment")) {
			backText.setText(getString(R.string.m_navigation_setting));
		}
		
	}
	private void bindClickListeners(){
		backLayout.setOnClickListener(this);//返回
		
		introduceText.setOnClickListener(this);//介绍
		evaluateText.setOnClickListener(this);//评价
		elementText.setOnClickListener(this);//元素
		recommendText.setOnClickListener(this);//推荐
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// linePosition still holds the previous page index here. Each tab step is lineWidth +
		// 2*lineMargin, so the line slides from the old slot to the new one. Example: 1080px at
		// density 3 gives step 270, so going from page 1 to page 3 moves from 270 to 810.
		Animation animation = new TranslateAnimation(linePosition*(lineWidth+lineMargin*2), position*(lineWidth+lineMargin*2), 0, 0);
		linePosition = position;
		animation.setFillAfter(true);// 图片停在动画结束位置
		animation.setDuration(200);
		lineImage.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_product_back_lay:
			// Same four names as in initListeners; any other origin makes the back button do
			// nothing.
			if (form.equals("M_HomeFragment")) {
				host.openHome();
			}
			if (form.equals("M_ClassifyFragment")) {
				host.openClassify();
			}
			if (form.equals("M_CollectFragment")) {
				host.openCollect();
			}
			if (form.equals("M_SettingFragment")) {
				host.openSettings();
			}
			break;
		case R.id.m_product_introduce:
			// Indices 0 to 3 follow the order in which setupViewPager adds the child fragments.
			// Changing the page fires onPageSelected, which slides the underline.
			viewPager.setCurrentItem(0);
			break;
		case R.id.m_product_evaluate:
			viewPager.setCurrentItem(1);
			break;
		case R.id.m_product_element:
			viewPager.setCurrentItem(2);
			break;
		case R.id.m_product_recommend:
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	public void initLineOffset() {
		int rowWidth = screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 3);
		// Example with dpToPx(3)=6 and dpToPx(1)=2 on a 720px screen: rowWidth 714, lineWidth
		// 178+2=180, lineMargin (180-180)/2=0. If lineWidth is one pixel wider than a quarter,
		// Java's truncating division still gives 0.
		lineWidth = (rowWidth/4+AppUtils.dpToPx(getActivity(), 1));
		lineMargin = ((screenAdapter.getScreenWidth() / 4) - lineWidth) / 2;

		Matrix matrix = new Matrix();
		// Shifts the drawn image inside lineImage by lineMargin so it starts in the first slot.
		// The TranslateAnimation in onPageSelected moves the whole view on top of this offset.
		matrix.postTranslate(lineMargin, 0);
		lineImage.setImageMatrix(matrix);
	}

	/**
	 * 功能描述:加载其他页面
	 */
	public void setupViewPager() {
		// One Bundle instance serves as the arguments of all four child fragments.
		Bundle bundle = new Bundle();
		bundle.putParcelable("M_FoodInfo", foodInfo);
		bundle.putString("form", form);
		M_FoodInfoFragment infoFragment = new M_FoodInfoFragment();
		infoFragment.setArguments(bundle);
		M_FoodEvaluteFragment evaluateFragment = new M_FoodEvaluteFragment();
		evaluateFragment.setArguments(bundle);
		M_FoodElementFragment elementFragment = new M_FoodElementFragment();
		elementFragment.setArguments(bundle);
		M_FoodRecommendFragment recommendFragment = new M_FoodRecommendFragment();
		recommendFragment.setArguments(bundle);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(infoFragment);// 介绍
		fragments.add(evaluateFragment);// 评价
		fragments.add(elementFragment);// 元素
		fragments.add(recommendFragment);// 推荐
		// The child manager ties the pages' lifecycle to this fragment rather than to the
		// activity.
		fragmentManager = getChildFragmentManager();
		pagerAdapter = new M_FragmentPagerAdapter(fragmentManager, fragments);

		viewPager.setAdapter(pagerAdapter);
		// The listener is attached only after this call, so no onPageSelected fires for the first
		// page and linePosition stays at its default of 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}

	/* (non-Javadoc)
	 * Description:传值
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接受从二级页面返回的数据
		if (requestCode == 101 && resultCode == 1000) {
			data.getStringExtra("response");
		}
	}
	/**
	 * 功能描述:注册广播
	 */
	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldeto.foodapp.M_FoodContainerFragment");
		filter.addAction("com.raldeto.foodapp.M_HomeFragment");
		// Listens for two actions, this screen's own and the home screen's. It is registered on
		// the activity, so getActivity() must be non-null, which holds once the fragment is
		// attached.
		getActivity().registerReceiver(receiver, filter);
	}
	/* (non-Javadoc)
	 * Description:注销广播
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast in onCreate.
		getActivity().unregisterReceiver(receiver);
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
