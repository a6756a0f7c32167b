/*
 * Robolectric tests that drive the classify tab of the main activity against a FoodServer started
 * before each test and stopped after pending requests drain. Helpers click the classify radio
 * button and pick list rows by their text. They then run the main looper until the category or
 * food list reaches an expected count, so assertions see replies that have already been applied.
 * Pulls are simulated by calling the pull-to-refresh library's listener directly, and network
 * failures by stopping the server partway through a test.
 */
package com.raldeto.myfooddirectoryapp;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.fragment.M_ClassifyFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodContainerFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ThirdClassifyFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldeto.myfooddirectoryapp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The classify tab: categories, drilling down and back, and the third-level food lists with their two tabs. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
	private FoodServer server;
	private M_MainActivity main;

	@Before
	public void start() throws Exception {
		server = startServer();
		main = startMain();
	}

	@After
	public void stop() throws Exception {
		AppTestSupport.stop(server);
	}

	private ListView categoryList() {
		return (ListView) main.findViewById(R.id.m_classify_list);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private PullToRefreshListView foodList() {
		return (PullToRefreshListView) main.findViewById(R.id.m_thrid_list);
	}

	private Adapter foods() {
		// The ListView inside the pull-to-refresh view wraps the fragment's adapter for headers
		// and footers, so the food items are read from the wrapped adapter.
		return ((HeaderViewListAdapter) foodList().getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private String food(int i) {
		return ((M_FoodRecommendTab) foods().getItem(i)).getFoodName();
	}

	private void classify() throws Exception {
		main.findViewById(R.id.m_radio_classify).performClick();
		// Three top-level categories are expected. Waiting on the count ensures later clicks find
		// loaded rows rather than an empty list.
		assertTrue(waitFor(() -> categoryList().getCount() == 3));
	}

	private M_ThirdClassifyFragment openThird(String category, String child, int count) throws Exception {
		classify();
		shadowOf(categoryList()).clickFirstItemContainingText(category);
		// The first click replaces the list with the category's children. The second, on a child
		// without children, replaces the classify page with the third-level fragment.
		shadowOf(categoryList()).clickFirstItemContainingText(child);
		M_ThirdClassifyFragment third = (M_ThirdClassifyFragment) shown(main);
		// count is how many foods the recommend tab should get for that child. Reaching it shows
		// the reply has reached the adapter.
		assertTrue(waitFor(() -> foods().getCount() == count));
		return third;
	}

	/** Calls the refresh listener as the library does on a pull; the handler hides the loading view on any reply. */
	@SuppressWarnings("unchecked")
	private void pull(boolean down) throws Exception {
		// The listener is a private field of PullToRefreshBase, so reflection is used to call it
		// the way the library does when a pull is released.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(foodList());
		View loading = main.findViewById(R.id.m_thrid_loading_lay);
		// Forcing the loading view visible first means its return to GONE marks that the reply,
		// successful or failed, has been handled.
		loading.setVisibility(View.VISIBLE);
		if (down) {
			listener.onPullDownToRefresh(foodList());
		} else {
			listener.onPullUpToRefresh(foodList());
		}
		assertTrue(waitFor(() -> loading.getVisibility() == View.GONE));
	}

	@Test
	public void categoryWithChildrenDrillsDownAndBackRestoresTheTopList() throws Exception {
		classify();
		shadowOf(categoryList()).clickFirstItemContainingText("乳制品");
		assertEquals(2, categoryList().getCount());
		assertNotNull(shadowOf(categoryList()).findItemContainingText("牛奶"));
		assertEquals("乳制品", text(R.id.m_classify_title));
		assertEquals(View.VISIBLE, main.findViewById(R.id.m_classify_back_lay).getVisibility());

		// Back must restore the three top categories and the default title, and hide the back
		// control again.
		main.findViewById(R.id.m_classify_back_lay).performClick();
		assertEquals(3, categoryList().getCount());
		assertEquals(main.getString(R.string.m_navigation_classify), text(R.id.m_classify_title));
		assertEquals(View.GONE, main.findViewById(R.id.m_classify_back_lay).getVisibility());
	}

	@Test
	public void childlessCategoryOpensThirdLevelWithItsRecommendList() throws Exception {
		M_ThirdClassifyFragment third = openThird("乳制品", "牛奶", 2);
		assertEquals("201", third.getArguments().getString("classifyId"));
		assertEquals("牛奶", text(R.id.m_thridclassify_title));
		assertEquals("全脂纯牛奶", food(0));
		View row = foods().getView(0, null, foodList().getRefreshableView());
		ImageView grade = (ImageView) row.findViewById(R.id.m_star_grade_icon);
		// Grade A must pick the grade-a drawable. Robolectric records the resource each drawable
		// was created from.
		assertEquals(R.drawable.m_food_grade_a, shadowOf(grade.getDrawable()).getCreatedFromResId());
		int bar = AppUtils.dpToPx(main, 150);
		// The bar is the remaining share of a 150 dp track. With a score of 92 the width is (100 -
		// 92) * bar / 100, which is 8% of 150 dp cut to an int.
		assertEquals((int) ((100f - 92f) * bar / 100f), row.findViewById(R.id.m_star_percent_lay).getLayoutParams().width);
	}

	@Test
	public void likeTabLoadsOnceAndShowsLikeCounts() throws Exception {
		openThird("饮料", "碳酸饮料", 2);
		assertEquals("柠檬味汽水", food(0));
		// The first switch to the like tab fetches the liked list, whose rows show like counts.
		main.findViewById(R.id.m_thrid_btn_like).performClick();
		assertTrue(waitFor(() -> foods().getCount() == 2));
		assertEquals("经典可乐", food(0));
		View row = foods().getView(0, null, foodList().getRefreshableView());
		assertEquals("26", ((TextView) row.findViewById(R.id.m_like_count)).getText().toString());

		main.findViewById(R.id.m_thrid_btn_recom).performClick();
		assertEquals("柠檬味汽水", food(0));
		main.findViewById(R.id.m_thrid_btn_like).performClick();
		// Switching back and forth afterwards reuses the lists already loaded: the loading view
		// stays GONE and the like list is unchanged.
		assertEquals(View.GONE, main.findViewById(R.id.m_thrid_loading_lay).getVisibility());
		assertEquals("经典可乐", food(0));
	}

	@Test
	public void likeTabTappedBeforeTheRecommendReplyKeepsEachListInItsTab() throws Exception {
		classify();
		shadowOf(categoryList()).clickFirstItemContainingText("饮料");
		shadowOf(categoryList()).clickFirstItemContainingText("碳酸饮料");
		main.getSupportFragmentManager().executePendingTransactions(); // the list is asked for, its reply not yet handled
		// The like tab is tapped while the recommend reply is still pending. After both replies
		// are applied, each list must stay in its own tab.
		main.findViewById(R.id.m_thrid_btn_like).performClick();
		drain();
		assertEquals(2, foods().getCount());
		assertEquals("经典可乐", food(0));
		assertEquals("26", ((TextView) foods().getView(0, null, foodList().getRefreshableView()).findViewById(R.id.m_like_count)).getText().toString());
		main.findViewById(R.id.m_thrid_btn_recom).performClick();
		assertEquals(2, foods().getCount());
		assertEquals("柠檬味汽水", food(0));
	}

	@Test
	public void foodThatCannotLoadClosesItsDialog() throws Exception {
		openThird("乳制品", "酸奶", 1);
		// Stopping the server makes the detail request for the tapped food fail. Its loading
		// dialog must open, close again, and leave the network-error toast.
		server.stop();
		shadowOf(foodList().getRefreshableView()).clickFirstItemContainingText("原味酸奶");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(main.getString(R.string.m_error_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullDownReloadsTheActiveTabAndPullUpAppendsItsNextPage() throws Exception {
		M_ThirdClassifyFragment third = openThird("饮料", "碳酸饮料", 2);
		main.findViewById(R.id.m_thrid_btn_like).performClick();
		assertTrue(waitFor(() -> foods().getCount() == 2 && "经典可乐".equals(food(0))));
		Field size = M_ThirdClassifyFragment.class.getDeclaredField("pageSize");
		size.setAccessible(true);
		// pageSize is a private string field. Setting it to 1 makes each pull fetch a single food,
		// so a pull down reloads only the first like-tab food and a pull up appends the second.
		size.set(third, "1");

		pull(true);
		assertEquals(1, foods().getCount());
		assertEquals("经典可乐", food(0));
		pull(false);
		assertEquals(2, foods().getCount());
		assertEquals("柠檬味汽水", food(1));
	}

	@Test
	public void backReturnsToClassifyAndTappingAFoodOpensItsDetailFromClassify() throws Exception {
		openThird("乳制品", "酸奶", 1);
		main.findViewById(R.id.m_thrid_back_lay).performClick();
		assertTrue(shown(main) instanceof M_ClassifyFragment);

		openThird("乳制品", "酸奶", 1);
		shadowOf(foodList().getRefreshableView()).clickFirstItemContainingText("原味酸奶");
		assertTrue(waitFor(() -> shown(main) instanceof M_FoodContainerFragment));
		assertEquals("M_ClassifyFragment", shown(main).getArguments().getString("form"));
		assertEquals("原味酸奶", ((M_FoodInfo) shown(main).getArguments().getParcelable("M_FoodInfo")).getFoodName());
	}

	@Test
	public void categoriesThatCannotLoadShowTheNetworkError() throws Exception {
		// With the server down, the category request fails: the user sees the network-error toast
		// and the list stays empty.
		server.stop();
		main.findViewById(R.id.m_radio_classify).performClick();
		assertTrue(waitFor(() -> main.getString(R.string.m_error_network).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, categoryList().getCount());
	}

	@Test
	public void aPullThatBringsNothingKeepsTheList() throws Exception {
		openThird("饮料", "碳酸饮料", 2);
		// A pull up with no further foods on the server leaves the two rows as they are. A pull
		// down with the server stopped fails, keeps the same two rows, and shows the network
		// toast.
		pull(false);
		assertEquals(2, foods().getCount());
		server.stop();
		pull(true);
		assertEquals(2, foods().getCount());
		assertEquals(main.getString(R.string.m_error_network), ShadowToast.getTextOfLatestToast());
	}
}
