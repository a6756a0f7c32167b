/*
 * Robolectric tests for a food's detail screen, driven through the main activity against a
 * FoodServer started before each test. Food JSON is fetched with FoodApi, parsed with
 * M_BaseFragment.parseFoodInfo, and passed to openFoodContainer together with the name of the page
 * it was opened from. The helpers then wait for the like share to appear, drain in-flight requests
 * before each tap, and compare images by the resource they were created from. The tests cover the
 * four-tab pager and its sliding line; the info, elements, evaluations and recommendations pages;
 * likes and favourites kept in FoodDao; and comment posting and paging. Private fields are reached
 * by reflection to inject a reply or to trigger refreshes.
 */
package com.raldeto.myfooddirectoryapp;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.adapter.ElementListAdapter;
import com.raldeto.myfooddirectoryapp.adapter.EvaluateAdapter;
import com.raldeto.myfooddirectoryapp.adapter.M_FragmentPagerAdapter;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.FoodLabel;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.fragment.M_BaseFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ClassifyFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodContainerFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodElementFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodEvaluteFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodInfoFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodRecommendFragment;
import com.raldeto.myfooddirectoryapp.net.FoodApi;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;
import com.raldeto.myfooddirectoryapp.view.GradePromptDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A food's detail pages, likes, comments and the favourites, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoodDetailTest {
	private FoodServer server;
	private M_MainActivity main;

	@Before
	public void start() throws Exception {
		server = AppTestSupport.startServer();
		main = AppTestSupport.startMain();
	}

	@After
	public void stop() throws Exception {
		AppTestSupport.stop(server);
	}

	/** The server's getSingleFoodDetail reply, fetched through the app's FoodApi. */
	private String reply(String foodId) throws Exception {
		// A one-element array lets the anonymous Handler, which runs on the main looper, hand the
		// reply back. waitFor runs that looper until the reply arrives.
		String[] reply = new String[1];
		new FoodApi().getFoodDetail(main, foodId, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (String) msg.obj;
			}
		});
		assertTrue(AppTestSupport.waitFor(() -> reply[0] != null));
		return reply[0];
	}

	/** Opens the detail as the host does, once the like share has arrived. */
	private View open(String reply, String form) throws Exception {
		// The form tag controls the detail's back label. The tests expect 分类 for
		// M_ClassifyFragment and 收藏 when the detail is opened from favourites.
		main.openFoodContainer(new M_BaseFragment().parseFoodInfo(reply), form);
		View v = AppTestSupport.shown(main).getView();
		// The like prompt is filled in by a later reply, so while it is empty the page is not
		// ready for assertions.
		assertTrue(AppTestSupport.waitFor(() -> text(v, R.id.m_like_prompt).length() > 0));
		return v;
	}

	private View tap(View v, int id) throws Exception {
		// Draining first means a click does not interleave with replies still in flight. Idling
		// afterwards runs the work the click posted to the main looper.
		AppTestSupport.drain();
		v.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int image(View v, int id) {
		// Images are not rendered under Robolectric, so they are compared by the resource id each
		// drawable was created from.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static EvaluateAdapter comments(View v) {
		ListView list = ((PullToRefreshListView) v.findViewById(R.id.m_user_evaluate_list)).getRefreshableView();
		return (EvaluateAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static float lineX(View line) {
		Animation slide = line.getAnimation();
		Transformation t = new Transformation();
		// The slide animation is initialised for a zero-size view, then sampled at its start and
		// again one second later, when it is expected to be over. The X translation of the
		// resulting matrix is where the indicator line ends up.
		slide.initialize(0, 0, 0, 0);
		long start = Math.max(slide.getStartTime(), 0);
		slide.getTransformation(start, t);
		slide.getTransformation(start + 1000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MTRANS_X];
	}

	@Test
	public void detailShowsTitleAndOriginTabsSlideTheLineAndBackReturns() throws Exception {
		View v = open(reply("1001"), "M_ClassifyFragment");
		assertEquals("经典可乐", text(v, R.id.m_product_title_text));
		assertEquals("分类", text(v, R.id.m_product_back_text));
		ViewPager pager = (ViewPager) v.findViewById(R.id.m_product_viewpager);
		int[] tabs = { R.id.m_product_recommend, R.id.m_product_element, R.id.m_product_evaluate, R.id.m_product_introduce };
		Class<?>[] pages = { M_FoodRecommendFragment.class, M_FoodElementFragment.class, M_FoodEvaluteFragment.class, M_FoodInfoFragment.class };
		// The tabs map to pager pages in reverse: the first tab is page 3 and the last is page 0.
		// The line moves a quarter of the view width per page, so page 2 of a 400 px view puts it
		// at x = 200.
		for (int i = 0; i < 4; i++) {
			tap(v, tabs[i]);
			assertEquals(3 - i, pager.getCurrentItem());
			assertTrue(pages[i].isInstance(((M_FragmentPagerAdapter) pager.getAdapter()).getItem(3 - i)));
			assertEquals((3 - i) * v.getWidth() / 4f, lineX(v.findViewById(R.id.m_product_line)), 1);
		}
		tap(v, R.id.m_product_back_lay);
		assertTrue(AppTestSupport.shown(main) instanceof M_ClassifyFragment);
	}

	@Test
	public void infoPageShowsTheFoodItsGradeAndBarAndTheGradeRule() throws Exception {
		View v = open(reply("1005"), "M_HomeFragment");
		assertEquals("无糖绿茶", text(v, R.id.m_food_name));
		assertEquals("规格：500毫升", text(v, R.id.m_food_weight));
		assertEquals("热量：0千焦/100毫升", text(v, R.id.m_food_calorie));
		assertEquals("类别：茶饮料", text(v, R.id.m_food_category));
		assertEquals(R.drawable.m_food_grade_a, image(v, R.id.m_food_grade_icon));
		// This food's bar is 12/100 of the 150 dp track, cut to an int. The count area opens the
		// grade-rule dialog.
		assertEquals((int) (12f * AppUtils.dpToPx(main, 150) / 100f), v.findViewById(R.id.m_food_percent_lay).getLayoutParams().width);
		tap(v, R.id.m_food_count_lay);
		assertTrue(ShadowDialog.getLatestDialog() instanceof GradePromptDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likeAndUnlikeAreKeptSentAndTheShareReloaded() throws Exception {
		View v = open(reply("1001"), "M_HomeFragment");
		assertEquals("74%的人喜欢", text(v, R.id.m_like_prompt));
		// A like is stored as state 1 and an unlike as 2. Each one switches the icons, sends the
		// vote and reloads the share: 74% before, 75% after the like, and 72% after switching to
		// unlike.
		tap(v, R.id.m_like_image);
		assertEquals("1", new FoodDao(main).getLikeState("1001"));
		assertEquals(R.drawable.m_like_image_foucs, image(v, R.id.m_like_image));
		assertTrue(AppTestSupport.waitFor(() -> text(v, R.id.m_like_prompt).equals("75%的人喜欢")));
		tap(v, R.id.m_unlike_image);
		assertEquals("2", new FoodDao(main).getLikeState("1001"));
		assertEquals(R.drawable.m_like_image_unfoucs, image(v, R.id.m_like_image));
		assertTrue(AppTestSupport.waitFor(() -> text(v, R.id.m_like_prompt).equals("72%的人喜欢")));
		// Reopening the same food restores the unlike icon from the stored state.
		assertEquals(R.drawable.m_unlike_image_foucs, image(open(reply("1001"), "M_HomeFragment"), R.id.m_unlike_image));
	}

	@Test
	public void favouritesListNewestFirstOpenTheirDetailAndLoseARemovedFood() throws Exception {
		for (String id : new String[] { "1001", "1005" }) {
			// 1001 is favourited before 1005, so the newest-first favourites list should begin
			// with 1005.
			View v = tap(open(reply(id), "M_HomeFragment"), R.id.m_collect_btn);
			assertEquals(R.drawable.m_collect_image_foucs, image(v, R.id.m_collect_btn));
		}
		tap(main.getWindow().getDecorView(), R.id.m_radio_collect);
		ListView list = (ListView) AppTestSupport.shown(main).getView().findViewById(R.id.m_collect_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("无糖绿茶", ((M_FoodRecommendTab) list.getAdapter().getItem(0)).getFoodName());
		// A favourite opens its detail labelled 收藏. Tapping the collect button there removes the
		// food, and going back must show a list without it.
		list.performItemClick(null, 0, 0);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shown(main) instanceof M_FoodContainerFragment));
		View v = AppTestSupport.shown(main).getView();
		assertEquals("无糖绿茶", text(v, R.id.m_product_title_text));
		assertEquals("收藏", text(v, R.id.m_product_back_text));
		assertEquals(R.drawable.m_collect_image_unfoucs, image(tap(v, R.id.m_collect_btn), R.id.m_collect_btn));
		tap(v, R.id.m_product_back_lay);
		list = (ListView) AppTestSupport.shown(main).getView().findViewById(R.id.m_collect_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("经典可乐", ((M_FoodRecommendTab) list.getAdapter().getItem(0)).getFoodName());
	}

	@Test
	public void sendPostsACommentAndReloadsTheListWhileABlankOneOnlyHints() throws Exception {
		View v = open(reply("1001"), "M_HomeFragment");
		EvaluateAdapter comments = comments(v);
		assertTrue(AppTestSupport.waitFor(() -> comments.getCount() == 1));
		EditText edit = (EditText) v.findViewById(R.id.m_user_evaluate_edit);
		// A comment of only spaces must just give a hint toast.
		edit.setText("  ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppTestSupport.drain();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		edit.setText("太甜了");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Sending clears the box at once. The reloaded list then shows the new comment first,
		// followed by the success toast.
		assertEquals("", edit.getText().toString());
		assertTrue(AppTestSupport.waitFor(() -> comments.getCount() == 2));
		assertEquals("太甜了", ((FoodLabel) comments.getItem(0)).getValue());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	/** Food 1005 with 50 more comments (51 in all), opened with its first page of 50 shown. */
	private View openWithFiftyOneComments() throws Exception {
		// Fifty comments are posted through FoodApi. The counter waits for all 50 replies, so the
		// server holds 51 before the page opens. With 50 per page, one comment is left for a
		// second page.
		int[] posted = { 0 };
		Handler counter = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted[0]++;
			}
		};
		for (int i = 0; i < 50; i++) {
			new FoodApi().addComment(main, "1005", "评论" + i, counter);
		}
		assertTrue(AppTestSupport.waitFor(() -> posted[0] == 50));
		View v = open(reply("1005"), "M_HomeFragment");
		assertTrue(AppTestSupport.waitFor(() -> comments(v).getCount() == 50));
		return v;
	}

	/** What the library does on a released pull of the comment list: it calls the list's OnRefreshListener2. */
	@SuppressWarnings("unchecked")
	private static void pull(View v, boolean up) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) v.findViewById(R.id.m_user_evaluate_list);
		// The private refresh listener is reached by reflection so a pull can be fired without a
		// drag gesture.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
		if (up) {
			pull.onPullUpToRefresh(list);
		} else {
			pull.onPullDownToRefresh(list);
		}
	}

	@Test
	public void pullingUpAppendsTheNextPageOfCommentsAndPullingDownReloadsTheFirst() throws Exception {
		View v = openWithFiftyOneComments();
		EvaluateAdapter comments = comments(v);
		// A pull up appends the 51st, oldest comment. A pull down reloads only the first page of
		// 50.
		pull(v, true);
		assertTrue(AppTestSupport.waitFor(() -> comments.getCount() == 51));
		assertEquals("无糖的茶饮料很少见，推荐。", ((FoodLabel) comments.getItem(50)).getValue());
		pull(v, false);
		assertTrue(AppTestSupport.waitFor(() -> comments.getCount() == 50));
	}

	@Test
	public void infoPageBuiltAnewLoadsItsCommentsFromTheFirstPage() throws Exception {
		View v = openWithFiftyOneComments();
		pull(v, true);
		assertTrue(AppTestSupport.waitFor(() -> comments(v).getCount() == 51));
		ViewPager pager = (ViewPager) v.findViewById(R.id.m_product_viewpager);
		for (int tab : new int[] { R.id.m_product_recommend, R.id.m_product_introduce }) {
			tap(v, tab);
			// what a device's drawing does: the pager scrolls to its end, then drops the pages out of reach
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			pager.computeScroll();
			pager.computeScroll();
		}
		// After the info page has been dropped and rebuilt, it loads from the first page again, so
		// the count falls from 51 back to 50.
		assertTrue(AppTestSupport.waitFor(() -> comments(v).getCount() == 50));
	}

	@Test
	public void elementsPageFlagsEachNutrientBoldsTheHeaderAndTogglesTheIngredients() throws Exception {
		View v = tap(open(reply("1001"), "M_HomeFragment"), R.id.m_product_element);
		ViewGroup rows = (ViewGroup) v.findViewById(R.id.m_element_list);
		// Five nutrient rows are expected. Row 0's value is black, while row 3 is coloured and
		// carries the worry flag. Row 1 has its flag hidden.
		assertEquals(5, rows.getChildCount());
		assertEquals(Color.BLACK, ((TextView) rows.getChildAt(0).findViewById(R.id.m_element_value)).getCurrentTextColor());
		assertNotEquals(Color.BLACK, ((TextView) rows.getChildAt(3).findViewById(R.id.m_element_value)).getCurrentTextColor());
		assertEquals("碳水化合物", text(rows.getChildAt(3), R.id.m_element_name));
		assertEquals(R.drawable.m_expandable_worry, image(rows.getChildAt(3), R.id.m_element_flag));
		assertEquals(R.drawable.m_expandable_good, image(rows.getChildAt(4), R.id.m_element_flag));
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.m_element_flag).getVisibility());
		ElementListAdapter adapter = new ElementListAdapter(main, new M_BaseFragment().parseFoodInfo(reply("1001")).getFoodElementTab().getElements());
		// Row 0's view is reused to build row 3. The result must show row 3's colour and must not
		// keep row 0's bold, so recycled rows do not carry the header styling.
		TextView reused = (TextView) adapter.getView(3, adapter.getView(0, null, rows), rows).findViewById(R.id.m_element_value);
		assertEquals(((TextView) rows.getChildAt(3).findViewById(R.id.m_element_value)).getCurrentTextColor(), reused.getCurrentTextColor());
		assertFalse(reused.getPaint().isFakeBoldText());
		assertEquals("水、果葡糖浆、白砂糖、二氧化碳、焦糖色、磷酸、咖啡因、香料", text(v, R.id.m_burdening_content));
		// The hide control toggles the ingredients and flips its own label between 展开 and 收起.
		assertEquals(View.GONE, tap(v, R.id.m_hide_text).findViewById(R.id.m_burdening_content).getVisibility());
		assertEquals("展开", text(v, R.id.m_hide_text));
		assertEquals(View.VISIBLE, tap(v, R.id.m_hide_text).findViewById(R.id.m_burdening_content).getVisibility());
		assertEquals("收起", text(v, R.id.m_hide_text));
	}

	@Test
	public void evaluationsFlagEachGroupCutLongContentBehindMoreAndSayWhenThereAreNone() throws Exception {
		JSONObject json = new JSONObject(reply("1001"));
		// A 60-character text replaces the first evaluation's content, so the 50-character cut and
		// the more button take effect.
		String longText = "每瓶含糖约三十五克。".repeat(6);
		json.getJSONArray("evaluateList").getJSONObject(0).put("content", longText);
		View v = tap(open(json.toString(), "M_HomeFragment"), R.id.m_product_evaluate);
		ExpandableListView list = (ExpandableListView) v.findViewById(R.id.m_evalute_expandlist);
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, list.getChildCount());
		assertEquals("含糖量", text(list.getChildAt(0), R.id.m_expandable_title));
		assertEquals(R.drawable.m_expandable_worry, image(list.getChildAt(0), R.id.m_expandable_flag));
		assertEquals(R.drawable.m_expandable_good, image(list.getChildAt(3), R.id.m_expandable_flag));
		View child = list.getChildAt(1);
		// The content shows only its first 50 characters until more is tapped. The tap then shows
		// the whole text and hides the button.
		assertEquals(longText.substring(0, 50), text(child, R.id.m_expandable_content));
		assertEquals(longText, text(tap(child, R.id.m_expandable_more), R.id.m_expandable_content));
		assertEquals(View.GONE, child.findViewById(R.id.m_expandable_more).getVisibility());

		// With an empty evaluation list the page shows its no-data notice instead of the list.
		json.put("evaluateList", new JSONArray());
		v = tap(open(json.toString(), "M_HomeFragment"), R.id.m_product_evaluate);
		assertEquals(View.VISIBLE, v.findViewById(R.id.m_evalute_not_data).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.m_evalute_expandlist).getVisibility());
	}

	@Test
	public void recommendationsListTheCategorysFoodsAndATapOpensThatFood() throws Exception {
		View v = tap(open(reply("1001"), "M_ClassifyFragment"), R.id.m_product_recommend);
		ListView list = (ListView) v.findViewById(R.id.m_recomment_list);
		assertEquals(4, list.getAdapter().getCount());
		String name = ((M_FoodRecommendTab) list.getAdapter().getItem(1)).getFoodName();
		// Tapping a recommendation opens that food's detail, which keeps the 分类 back label of the
		// page the first detail came from.
		list.performItemClick(null, 1, 1);
		assertTrue(AppTestSupport.waitFor(() -> text(AppTestSupport.shown(main).getView(), R.id.m_product_title_text).equals(name)));
		assertEquals("分类", text(AppTestSupport.shown(main).getView(), R.id.m_product_back_text));
	}

	@Test
	public void eachRecommendationKeepsItsOwnStandardScore() throws Exception {
		JSONObject json = new JSONObject(reply("1001"));
		// Only the first recommendation's standardScore is changed, so the assertion shows the
		// value is parsed per item.
		json.getJSONArray("recommendList").getJSONObject(0).put("standardScore", "90");
		assertEquals("90", new M_BaseFragment().parseFoodInfo(json.toString()).getRecommendTabs().get(0).getStandardScore());
	}

	private static M_FoodRecommendTab favourite(String... f) {
		M_FoodRecommendTab tab = new M_FoodRecommendTab();
		tab.setFoodId(f[0]);
		tab.setFoodName(f[1]);
		tab.setFoodImageUrl(f[2]);
		tab.setFoodGrade(f[3]);
		tab.setFoodScore(f[4]);
		tab.setStandardScore(f[5]);
		return tab;
	}

	@Test
	public void foodDaoListsFavouritesNewestFirstAndRewritesOneById() {
		FoodDao dao = new FoodDao(main);
		dao.insertCollect(favourite("1", "甲", "a.png", "QA", "80", "100"));
		dao.insertCollect(favourite("2", "乙", "b.png", "QB", "60", "100"));
		// updateCollect rewrites every field of food 1 but not its place: food 2, inserted later,
		// still comes first.
		dao.updateCollect(favourite("1", "丙", "c.png", "QC", "40", "90"));
		List<M_FoodRecommendTab> all = dao.getCollects();
		M_FoodRecommendTab t = all.get(1);
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(all.get(0).getFoodId(), t.getFoodId()));
		assertEquals(Arrays.asList("丙", "c.png", "QC", "40", "90"), Arrays.asList(t.getFoodName(), t.getFoodImageUrl(), t.getFoodGrade(), t.getFoodScore(), t.getStandardScore()));
	}

	@Test
	public void noVotesShowAZeroShareAndALikeWithoutServerIsKeptWithANetworkToast() throws Exception {
		View v = open(reply("1001"), "M_HomeFragment");
		ViewPager pager = (ViewPager) v.findViewById(R.id.m_product_viewpager);
		Field handler = M_FoodInfoFragment.class.getDeclaredField("handler");
		handler.setAccessible(true);
		// Page 0 of the pager is the info fragment. A reply with zero likes and zero unlikes is
		// posted to its private handler, and the share must then read 0%.
		Object info = ((M_FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		((Handler) handler.get(info)).obtainMessage(13, "{\"resultCode\":\"0\",\"likeNumber\":0,\"unlikeNumber\":0}").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0%的人喜欢", text(v, R.id.m_like_prompt));
		// With the server stopped, a like is still stored as state 1, and the failed send ends in
		// the network-error toast.
		server.stop();
		tap(v, R.id.m_like_image);
		assertEquals("1", new FoodDao(main).getLikeState("1001"));
		assertTrue(AppTestSupport.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
	}
}
