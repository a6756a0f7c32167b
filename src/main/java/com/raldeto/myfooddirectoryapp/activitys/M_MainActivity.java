/*
 * Hosts the app's main screen: a container that shows one fragment at a time, and a five-tab
 * bottom bar whose four page tabs swap that fragment and whose scan tab starts the barcode scanner
 * for a result. onCreate reads the screen size, finds the views, shows the home page, sizes the
 * tabs, configures the shared image loader and the share SDK, and registers a broadcast receiver
 * that onDestroy unregisters. Fragments call back through ActivityCallback to open detail pages,
 * which replace the container's content without changing the highlighted tab. currentTab and the
 * fragment in the container decide whether a tab tap rebuilds its page, and back presses are
 * offered to the home or classify page before a two-second double-press exit.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.zxing.client.android.CaptureActivity;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;
import com.raldeto.myfooddirectoryapp.fragment.M_AboutUsFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_BaseFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ClassifyFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_CollectFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodContainerFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_HomeFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_NutriFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ReportProblemFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_SettingFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ThirdClassifyFragment;
import com.raldeto.myfooddirectoryapp.navigation.ActivityCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;

public class M_MainActivity extends FragmentActivity implements View.OnClickListener,ActivityCallback {
	
	private LinearLayout bottomBar;
	private LinearLayout homeTab;
	private ImageView homeIcon;
	private TextView homeLabel;
	private LinearLayout classifyTab;
	private ImageView classifyIcon;
	private TextView classifyLabel;
	private LinearLayout scanTab;
	private ImageView scanIcon;
	private TextView scanLabel;
	private LinearLayout collectTab;
	private ImageView collectIcon;
	private TextView collectLabel;
	private LinearLayout settingTab;
	private ImageView settingIcon;
	private TextView settingLabel;
	
	private int screenWidth;
	private int reservedIndex;
	public ScreenAdapter layoutHelper;
	/**
	 * Index of the highlighted tab: 0 home, 1 classify, 3 collect, 4 setting. The scan tab never
	 * takes a value here. It starts at 0 because onCreate shows the home page.
	 */
	int currentTab;
	
	/**
	 * One social service instance, shared by initShareSdk for setup, share() for the panel and
	 * onActivityResult for SSO callbacks.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String wechatAppId = "YOUR_WECHAT_APP_ID";
	private String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
	
	// receives the main and version broadcasts
	private BroadcastReceiver messageReceiver = new MainReceiver(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.m_activity_main);
		
		// The screen size must be read before setupTabs, which divides getScreenWidth() among the
		// tabs.
		layoutHelper = new ScreenAdapter();
		layoutHelper.readScreenSize(this);
		initViews();
		setupTabs();
		initImageLoader(getApplicationContext());
		initShareSdk();
		registerMessageReceiver();

		PushAgent.getInstance(this).onAppStart();
	}
	
	protected void initViews() {
		this.bottomBar = (LinearLayout)findViewById(R.id.m_buttom_lay);
		this.homeTab = (LinearLayout)findViewById(R.id.m_radio_home);
		this.classifyTab = (LinearLayout)findViewById(R.id.m_radio_classify);
		this.scanTab = (LinearLayout)findViewById(R.id.m_radio_scan);
		this.collectTab = (LinearLayout)findViewById(R.id.m_radio_collect);
		this.settingTab = (LinearLayout)findViewById(R.id.m_radio_setting);
		this.homeIcon = (ImageView)findViewById(R.id.m_radio_home_image);
		this.classifyIcon = (ImageView)findViewById(R.id.m_radio_classify_image);
		this.scanIcon = (ImageView)findViewById(R.id.m_radio_scan_image);
		this.collectIcon = (ImageView)findViewById(R.id.m_radio_collect_image);
		this.settingIcon = (ImageView)findViewById(R.id.m_radio_setting_image);
		this.homeLabel = (TextView)findViewById(R.id.m_radio_home_text);
		this.classifyLabel = (TextView)findViewById(R.id.m_radio_classify_text);
		this.scanLabel = (TextView)findViewById(R.id.m_radio_scan_text);
		this.collectLabel = (TextView)findViewById(R.id.m_radio_collect_text);
		this.settingLabel = (TextView)findViewById(R.id.m_radio_setting_text);
		// This must run after the lookups above, because addHomeFragment calls highlightHomeTab,
		// which writes to the icon and label views.
		addHomeFragment();
	}
	
	private void scaleButtonIcon(Button button) {
		Drawable[] drawables = button.getCompoundDrawables();
		drawables[1].setBounds(0, 0, this.screenWidth * 1 / 12, this.screenWidth * 59 / 756);
		button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	protected void setupTabs() {
		
		// Each tab gets a fifth of layoutHelper.getScreenWidth() by integer division. For example, 1080 gives
		// 216 per tab; with 1083 the leftover 3 is dropped.
		layoutHelper.setSize(homeTab, (layoutHelper.getScreenWidth()/5), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutHelper.setSize(classifyTab, (layoutHelper.getScreenWidth()/5), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutHelper.setSize(scanTab, (layoutHelper.getScreenWidth()/5), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutHelper.setSize(collectTab, (layoutHelper.getScreenWidth()/5), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutHelper.setSize(settingTab, (layoutHelper.getScreenWidth()/5), LinearLayout.LayoutParams.MATCH_PARENT);
		
		// All five tabs share this activity's onClick, which tells them apart by view id.
		this.homeTab.setOnClickListener(this);
		this.classifyTab.setOnClickListener(this);
		this.scanTab.setOnClickListener(this);
		this.collectTab.setOnClickListener(this);
		this.settingTab.setOnClickListener(this);
		
	}
	
	private void addHomeFragment() {
		// The fragment is not added to a back stack, so back cannot return to an earlier page
		// here. Back presses go to onKeyDown instead.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.m_fragment_container, new M_HomeFragment(), "");
		// Plain commit() is used here, which is fine during onCreate. The other replacements use
		// commitAllowingStateLoss.
		transaction.commit();
		highlightHomeTab();
	}

	protected void startScan() {
		// Request code 100 is what onActivityResult checks to recognise the scanner's result.
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("from", 100);
		this.startActivityForResult(intent, 100);
	}
	/**
	 * Static, so that M_NavigationActivity can configure the same ImageLoader singleton before it
	 * loads images.
	 */
	public static void initImageLoader(Context context) {
		// 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk cache. LIFO order loads the most
		// recently requested images first, and cached file names are MD5 hashes of the image URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(
						new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onActivityResult(int requestID , int resultID , Intent data){
		super.onActivityResult(requestID, resultID, data);
		if (requestID == 100) {
			if (resultID == Activity.RESULT_CANCELED) {
				if (data != null) {
					data.getStringExtra("response");
				}
			}
		}
		// Results for any request code are also passed to the share SDK. If it registered an SSO
		// handler under that code, authorizeCallBack completes a platform login started by
		// sharing.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestID);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestID, resultID, data);
		}
	}
	/**
	 * Parses the response into food info and picks the origin label from resultID: 102 gives
	 * M_ClassifyFragment, 103 M_CollectFragment and 100 M_HomeFragment. Any other value gives
	 * M_SettingFragment. If the JSON does not parse, nothing is opened and a toast is shown.
	 */
	void openFragmentByType(String response , int resultID) {
		M_BaseFragment fragment = new M_BaseFragment();
		try {
			M_FoodInfo foodInfo = fragment.parseFoodInfo(response);
			if (resultID == 102) {
				openFoodContainer(foodInfo , "M_ClassifyFragment");
			}
			else if (resultID == 103) {
				openFoodContainer(foodInfo , "M_CollectFragment");
			}
			else if (resultID == 100) {
				openFoodContainer(foodInfo , "M_HomeFragment");
			}
			else {
				openFoodContainer(foodInfo , "M_SettingFragment");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.m_request_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void openFoodContainer(M_FoodInfo foodInfo,String form) {
		M_FoodContainerFragment fragment = new M_FoodContainerFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("M_FoodInfo", foodInfo);
		bundle.putString("form", form);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		// Unlike the other pages, the container is tagged with its origin label. The same label is
		// also passed to it as the "form" argument.
		transaction.replace(R.id.m_fragment_container, fragment, form);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void openAboutUs() {
		replaceFragment(new M_AboutUsFragment(), "");
	}

	@Override
	public void openSettings() {
		replaceFragment(new M_SettingFragment(), "");
	}

	@Override
	public void openReportProblem() {
		replaceFragment(new M_ReportProblemFragment(), "");
	}

	@Override
	public void openNutriArticle(M_NutriArticleInfo articleInfo) {
		M_NutriFragment nutriFragment = new M_NutriFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("M_NutriArticleInfo", articleInfo);
		nutriFragment.setArguments(bundle);
		replaceFragment(nutriFragment, "");
	}

	/**
	 * commitAllowingStateLoss lets this run even after the activity's state has been saved,
	 * without throwing. A replacement made then may be lost if the activity is recreated.
	 */
	public void replaceFragment(M_BaseFragment fragment , String fragmentForm) {
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.m_fragment_container, fragment , fragmentForm);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void openHome() {
		replaceFragment(new M_HomeFragment(),"");
	}

	@Override
	public void openThirdClassify(String classifyId,String title) {
		M_ThirdClassifyFragment fragment = new M_ThirdClassifyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("classifyId", classifyId);
		bundle.putString("form", "M_ClassifyFragment");
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		replaceFragment(fragment, "");
	}

	@Override
	public void openClassify() {
		replaceFragment(new M_ClassifyFragment(), "");
	}
	@Override
	public void openCollect() {
		replaceFragment(new M_CollectFragment(), "");
	}

	/**
	 * isForceUpdate only reaches the negative button's listener. The positive button's listener
	 * gets only this activity.
	 */
	void showUpdateDialog(String response, boolean isForceUpdate) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.m_update_title)).setMessage(response).setIcon(R.drawable.m_food_icon)
			.setPositiveButton(getString(R.string.m_update_immediately), new MainDismissListener(M_MainActivity.this))
			.setNegativeButton(getString(R.string.m_update_cancel), new FinishOnClickListener(M_MainActivity.this, isForceUpdate)).show();
	}

	// registers the receiver for the main and version broadcasts
	public void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldeto.foodapp.M_MainActivity");
		filter.addAction("com.raldeto.foodapp.version");
		// Both actions go to the same receiver. The registration made in onCreate is paired with
		// the unregister call in onDestroy.
		registerReceiver(messageReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is needed to avoid leaking the receiver. It relies on
		// registerMessageReceiver having run once in onCreate, because unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onClick(View v) {
		// A single transaction is opened before the switch and committed after it. For the scan
		// tab, or a tap that changes nothing, it is committed empty.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		// A page opened through ActivityCallback keeps its tab current but is not the tab's own page.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.m_fragment_container);
		switch(v.getId()) {
			case R.id.m_radio_home:
				// Tapping the current tab again while its own page is shown neither rebuilds its
				// fragment nor repaints the bar.
				if (currentTab != 0 || !(shown instanceof M_HomeFragment)) {
					currentTab = 0;
					highlightHomeTab();
					transaction.replace(R.id.m_fragment_container, new M_HomeFragment(), "");
				}
				break;
			case R.id.m_radio_classify:
				if (currentTab != 1 || !(shown instanceof M_ClassifyFragment)) {
					currentTab = 1;
					highlightClassifyTab();
					transaction.replace(R.id.m_fragment_container, new M_ClassifyFragment(), "");
				}
				break;
			case R.id.m_radio_scan:
				// Scanning leaves currentTab and the bar's colours unchanged, so the previous tab
				// stays highlighted under the scanner.
				startScan();
				break;
			case R.id.m_radio_collect:
				if (currentTab != 3 || !(shown instanceof M_CollectFragment)) {
					currentTab = 3;
					highlightCollectTab();
					transaction.replace(R.id.m_fragment_container, new M_CollectFragment(), "");
				}
				break;
			case R.id.m_radio_setting:
				if (currentTab != 4 || !(shown instanceof M_SettingFragment)) {
					currentTab = 4;
					highlightSettingTab();		
					transaction.replace(R.id.m_fragment_container, new M_SettingFragment(), "");
				}
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Each highlight method shows the selected icon and the green label for one tab, and the
	 * unselected icon and gray label for the other three. The scan tab's icon and label are never
	 * touched.
	 */
	private void highlightHomeTab() {
		this.homeIcon.setImageResource(R.drawable.m_tab_home1);
		this.homeLabel.setTextColor(Color.parseColor("#79bd0f"));
		this.classifyIcon.setImageResource(R.drawable.m_tab_search0);
		this.classifyLabel.setTextColor(Color.GRAY);
		this.collectIcon.setImageResource(R.drawable.m_tab_collect0);
		this.collectLabel.setTextColor(Color.GRAY);
		this.settingIcon.setImageResource(R.drawable.m_tab_setting0);
		this.settingLabel.setTextColor(Color.GRAY);
	}

	private void highlightClassifyTab() {
		this.homeIcon.setImageResource(R.drawable.m_tab_home0);
		this.homeLabel.setTextColor(Color.GRAY);
		this.classifyIcon.setImageResource(R.drawable.m_tab_search1);
		this.classifyLabel.setTextColor(Color.parseColor("#79bd0f"));
		this.collectIcon.setImageResource(R.drawable.m_tab_collect0);
		this.collectLabel.setTextColor(Color.GRAY);
		this.settingIcon.setImageResource(R.drawable.m_tab_setting0);
		this.settingLabel.setTextColor(Color.GRAY);
	}

	/**
	 * Sets all four page tabs to their unselected look.
	 */
	private void resetTabs() {
		this.homeIcon.setImageResource(R.drawable.m_tab_home0);
		this.homeLabel.setTextColor(Color.GRAY);
		this.classifyIcon.setImageResource(R.drawable.m_tab_search0);
		this.classifyLabel.setTextColor(Color.GRAY);
		this.collectIcon.setImageResource(R.drawable.m_tab_collect0);
		this.collectLabel.setTextColor(Color.GRAY);
		this.settingIcon.setImageResource(R.drawable.m_tab_setting0);
		this.settingLabel.setTextColor(Color.GRAY);
	}

	private void highlightCollectTab() {
		this.homeIcon.setImageResource(R.drawable.m_tab_home0);
		this.homeLabel.setTextColor(Color.GRAY);
		this.classifyIcon.setImageResource(R.drawable.m_tab_search0);
		this.classifyLabel.setTextColor(Color.GRAY);
		this.collectIcon.setImageResource(R.drawable.m_tab_collect1);
		this.collectLabel.setTextColor(Color.parseColor("#79bd0f"));
		this.settingIcon.setImageResource(R.drawable.m_tab_setting0);
		this.settingLabel.setTextColor(Color.GRAY);
	}

	private void highlightSettingTab() {
		this.homeIcon.setImageResource(R.drawable.m_tab_home0);
		this.homeLabel.setTextColor(Color.GRAY);
		this.classifyIcon.setImageResource(R.drawable.m_tab_search0);
		this.classifyLabel.setTextColor(Color.GRAY);
		this.collectIcon.setImageResource(R.drawable.m_tab_collect0);
		this.collectLabel.setTextColor(Color.GRAY);
		this.settingIcon.setImageResource(R.drawable.m_tab_setting1);
		this.settingLabel.setTextColor(Color.parseColor("#79bd0f"));
	}

	/**
	 * Time of the last back press that showed the exit toast. 0 means no such press yet.
	 */
	private long lastBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first fragment in the manager may consume back, either by the home page's own
			// handling or by the classify page hiding its search list. If it does, the exit check
			// is skipped.
			if (getSupportFragmentManager().getFragments().get(0) instanceof M_HomeFragment) {
				if (((M_HomeFragment) getSupportFragmentManager().getFragments().get(0)).handleBackPressed()) {
					return true;
				}
			}
			else if (getSupportFragmentManager().getFragments().get(0) instanceof M_ClassifyFragment) {
				if (((M_ClassifyFragment) getSupportFragmentManager().getFragments().get(0)).hideSearchList()) {
					return true;
				}
			}
			long currentTime = System.currentTimeMillis();
			// For example, a press at 10000 ms shows the toast and stores 10000. A press at 11500
			// (1500 apart) falls through to the default back handling, while one at 13000 (3000
			// apart) shows the toast again and restarts the window.
			if (lastBackPressTime == 0 || (currentTime - lastBackPressTime > 2000)) {
				lastBackPressTime = currentTime;
				Toast.makeText(getApplicationContext(), getString(R.string.m_first_back), Toast.LENGTH_LONG).show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	final void openAppStore() {
		// Searches the installed store app for this package's id.
		Uri uri = Uri.parse("market://search?q=com.raldeto.myfooddirectoryapp");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			// finish() runs only if startActivity did not throw. Without a store app, the catch
			// shows a toast and the activity stays open.
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "未找到应用市场", Toast.LENGTH_LONG).show();
		}
	}
	
	/*--------------------share--------------------*/
	@Override
	public void share() {
		// Opens the share panel built from the content and platforms set up in initShareSdk.
		socialService.openShare(M_MainActivity.this, false);
	}
	
	/**
	 * Sets the default text and image for sharing, then adds per-platform content and handlers.
	 * Each setShareMedia call gives the content type for its own platform.
	 */
	public void initShareSdk() {
		socialService.setShareContent(getString(R.string.m_share_content));
		UMImage urlImage = new UMImage(this, R.drawable.m_food_icon);
		urlImage.setTargetUrl(getString(R.string.m_share_url));
		urlImage.setTitle(getString(R.string.m_share_title));
		socialService.setShareMedia(urlImage);
		
		//wechat share
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(getString(R.string.m_share_content));
		weixinContent.setTitle(getString(R.string.m_share_title));
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(getString(R.string.m_share_url));
		socialService.setShareMedia(weixinContent);
		
		// The WeChat and moments handlers are built from the same id and secret and differ only in
		// the setToCircle(true) call.
		UMWXHandler wxHandler = new UMWXHandler(M_MainActivity.this,wechatAppId,wechatAppSecret);
		wxHandler.addToSocialSDK();
		
		//wechat moments share
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(getString(R.string.m_share_content));
		circleMedia.setTitle(getString(R.string.m_share_title));
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(getString(R.string.m_share_url));
		socialService.setShareMedia(circleMedia);
		UMWXHandler wxCircleHandler = new UMWXHandler(M_MainActivity.this,wechatAppId,wechatAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//qq share
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(M_MainActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.setTitle(getString(R.string.m_share_title));
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(getString(R.string.m_share_content));
		qqShareContent.setTitle(getString(R.string.m_share_title));
		// QQ and QZone each get a new UMImage of the same icon rather than urlImage, so no target
		// URL or title is set on their image.
		qqShareContent.setShareImage(new UMImage(this, R.drawable.m_food_icon));
		qqShareContent.setTargetUrl(getString(R.string.m_share_url));
		socialService.setShareMedia(qqShareContent);
		qqSsoHandler.addToSocialSDK();
		
		//qqZone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(M_MainActivity.this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(this.getString(R.string.m_share_content));
		qzone.setTargetUrl(this.getString(R.string.m_share_url));
		qzone.setTitle(this.getString(R.string.m_share_title));
		qzone.setShareImage(new UMImage(this, R.drawable.m_food_icon));
		socialService.setShareMedia(qzone);
		qZoneSsoHandler.addToSocialSDK();
		
		//sina weibo
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		
		//tencent weibo
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		//message
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		
		//email
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		
		// Renren and Douban are taken out of the share panel. Sina and Tencent Weibo stay, through
		// the SSO handlers set above.
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
	}
}
