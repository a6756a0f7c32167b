/*
 * Shows a full-screen guide of four launch images in a ViewPager, with one dot per page. The
 * current page's dot is disabled. Tapping a dot or swiping both go through selectDot to keep the
 * dots in step. The enter button appears only on the last page. Tapping it stores "isfirst" =
 * false in the "foodapp" preferences, starts M_MainActivity and finishes this activity.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.M_ViewPagerAdapter;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class M_NavigationActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	/**
	 * The length of this array sets the number of pages and dots, and the index of the last page,
	 * which shows the enter button.
	 */
	private static final int[] launchImageIds = new int[] { R.drawable.m_launch_1, R.drawable.m_launch_2,
			R.drawable.m_launch_3, R.drawable.m_launch_4};
	private ViewPager viewPager;
	private M_ViewPagerAdapter pagerAdapter;
	private List<View> pageViews;
	private LinearLayout dotLayout;
	private ImageView[] dotViews;
	private int currentPage;
	private ImageView experienceButton;
	public ScreenAdapter layoutHelper;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.my_navigation_page);
		// The loader must be configured before ImageLoader.getInstance() is used to load the pages in initPages.
		M_MainActivity.initImageLoader(getApplicationContext());
		this.imageLoader = ImageLoader.getInstance();
		layoutHelper = new ScreenAdapter();
		layoutHelper.readScreenSize(this);
		initPages();
		initDots();
		initExperienceButton();

		PushAgent.getInstance(this).onAppStart();
	}

	private void initPages() {
		pageViews = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < launchImageIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			String imageUri = "drawable://" + launchImageIds[i];
			this.imageLoader.displayImage(imageUri, imageView);
			pageViews.add(imageView);
		}
		viewPager = (ViewPager)this.findViewById(R.id.m_viewpager);
		pagerAdapter = new M_ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initExperienceButton() {
		experienceButton = (ImageView)this.findViewById(R.id.m_navigation_experience);
		experienceButton.setOnClickListener(this);
		layoutExperienceButton();
	}
	
	private void layoutExperienceButton() {
		// The width is half of getScreenWidth() and the height is getScreenWidth()*48/419, multiplied before
		// dividing to keep precision. For example, 1080 gives 540 × 123.
		layoutHelper.setSize(experienceButton, layoutHelper.getScreenWidth()/2, layoutHelper.getScreenWidth()*48/419);
	}
	private void initDots() {
		dotLayout = (LinearLayout)findViewById(R.id.m_dot_layout);
		dotViews = new ImageView[launchImageIds.length];
		for (int i = 0; i < launchImageIds.length; i++) {
			// The dot layout must have at least as many child views as there are launch images.
			// Each dot's tag holds its page index, which onClick reads back.
			dotViews[i] = (ImageView)dotLayout.getChildAt(i);
			dotViews[i].setEnabled(true);
			dotViews[i].setOnClickListener(this);
			dotViews[i].setTag(i);
		}
		currentPage = 0;
		// A disabled dot marks the current page, so page 0 starts disabled and the others enabled.
		dotViews[currentPage].setEnabled(false);
	}

	/**
	 * Out-of-range positions are ignored. The button's visibility is set before the page changes.
	 */
	private void showPage(int position) {
		if (position < 0 || position >= launchImageIds.length) {
			return;
		}
		if (position == launchImageIds.length - 1) {
			experienceButton.setVisibility(View.VISIBLE);
		}
		else {
			experienceButton.setVisibility(View.GONE);
		}
		viewPager.setCurrentItem(position);
	}

	private void selectDot(int position) {
		// A repeated position returns early, so calling this both from onClick and from
		// onPageSelected for the same page changes nothing the second time.
		if (position < 0 || position > launchImageIds.length - 1 || currentPage == position) {
			return;
		}
		dotViews[position].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
		currentPage = position;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// This repeats showPage's visibility rule so that swiping to the last page also shows the
		// button.
		if (position == launchImageIds.length - 1) {
			experienceButton.setVisibility(View.VISIBLE);
		}
		else {
			experienceButton.setVisibility(View.GONE);		
		}
		selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.m_navigation_experience) {
			markFirstRunDone();
			startActivity(new Intent(M_NavigationActivity.this, M_MainActivity.class));
			finish();
		}
		else {
			// Every clickable view other than the enter button is a dot, whose Integer tag was set
			// in initDots.
			int position = (Integer)v.getTag();
			showPage(position);
			selectDot(position);
		}
	}

	public boolean markFirstRunDone() {
		SharedPreferences sharedPreferences = getSharedPreferences("foodapp", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isfirst", false);
		// commit() writes synchronously and returns whether the write succeeded. onClick ignores
		// the result.
		return editor.commit();
	}
}
