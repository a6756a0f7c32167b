/*
 * Runs the main activity against a local FoodServer whose fixed data sets the counts asserted
 * here: three articles, eleven comments once six are added, and the search results. Private fields
 * are read or cleared through reflection, pulls are simulated by calling the library's stored
 * refresh listener, and items() unwraps the header adapter to reach the app's own adapter. The
 * static home caches are cleared before the server and activity start and again after they stop,
 * so no test sees another test's lists. Some tests post raw replies to a fragment's handler to
 * check how replies are applied by tag.
 */
package com.raldeto.myfooddirectoryapp;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.net.RequestQueueHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.adapter.NutriArticleAdapter;
import com.raldeto.myfooddirectoryapp.dto.FoodDetail;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.fragment.M_ClassifyFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodContainerFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_HomeFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_NutriFragment;
import com.raldeto.myfooddirectoryapp.net.FoodApi;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldeto.myfooddirectoryapp.AppTestSupport.shown;
import static com.raldeto.myfooddirectoryapp.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (articles, comments), the article screen, and food search from home and from classify. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchArticleTest {
	private FoodServer server;
	private M_MainActivity main;
	private final FoodApi api = new FoodApi();

	@Before
	public void start() throws Exception {
		// Cleared first, so the home fragment loads from this test's server rather than from lists
		// kept by an earlier test.
		clearHomeCache();
		server = AppTestSupport.startServer();
		main = AppTestSupport.startMain();
	}

	@After
	public void stop() throws Exception {
		AppTestSupport.stop(server);
		clearHomeCache();
	}

	/** The home lists are static caches that outlive a test. */
	private static void clearHomeCache() throws Exception {
		get(M_HomeFragment.class, null, "nutriArticles", true);
		get(M_HomeFragment.class, null, "comments", true);
	}

	/**
	 * Reads a declared field, first setting it to null when clear is true. owner is null for
	 * static fields.
	 */
	private static Object get(Class<?> c, Object owner, String name, boolean clear) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		if (clear) {
			f.set(owner, null);
		}
		return f.get(owner);
	}

	private static ListAdapter items(ListView list) {
		// The list has a header, so its adapter is a HeaderViewListAdapter, and the app's adapter
		// sits inside it. Gives null before the first load.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static boolean counts(ListView list, int n) {
		return items(list) != null && items(list).getCount() == n;
	}

	/** What the library does on a released pull: it calls the list's OnRefreshListener2. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView list, boolean up) throws Exception {
		// The library keeps its listener in a private field; calling it stands in for a released
		// pull, true meaning a pull up.
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) get(PullToRefreshBase.class, list, "mOnRefreshListener2", false);
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
	}

	private PullToRefreshListView ptr(int id) {
		return (PullToRefreshListView) main.findViewById(id);
	}

	private M_FoodInfo openedFood(String from) throws Exception {
		// Waits for the food container; its tag names the fragment the food was opened from.
		assertTrue(waitFor(() -> shown(main) instanceof M_FoodContainerFragment));
		assertEquals(from, shown(main).getTag());
		return (M_FoodInfo) shown(main).getArguments().getParcelable("M_FoodInfo");
	}

	@Test
	public void homeArticlesLoadAndPullDownReloadsFirstPage() throws Exception {
		assertTrue(waitFor(() -> counts(list(), 3)));
		List<?> first = ((NutriArticleAdapter) items(list())).getArticles();
		pull(ptr(R.id.m_home_list), false);
		// Compares references: the pull must install a new article list, not keep the old one.
		assertTrue(waitFor(() -> ((NutriArticleAdapter) items(list())).getArticles() != first));
		assertEquals(3, items(list()).getCount());
		assertEquals(View.GONE, main.findViewById(R.id.m_home_loading_lay).getVisibility());
	}

	/** Six new comments make eleven; the customer tab shows the first page of ten. */
	private void customerTabWithElevenComments() throws Exception {
		assertTrue(waitFor(() -> counts(list(), 3)));
		// The counter is attached before the adds, so it counts exactly the six add requests.
		int[] added = finished();
		for (int i = 0; i < 6; i++) {
			// Replies are posted to a Handler on the main looper; each comment text differs by its
			// index.
			api.addComment(main, "1001", "新评论" + i, new Handler(Looper.getMainLooper()));
		}
		assertTrue(waitFor(() -> added[0] == 6));
		main.findViewById(R.id.m_customer_evaluate).performClick();
		// The first page holds ten of the eleven comments.
		assertTrue(waitFor(() -> counts(list(), 10)));
	}

	@Test
	public void customerTabSlidesLoadsLatestCommentsPagesAndOpensTheFood() throws Exception {
		customerTabWithElevenComments();
		assertNotNull(main.findViewById(R.id.m_customer_bg).getAnimation());
		// The newest comments come first, so item 0 is one just added.
		assertTrue(((FoodDetail) items(list()).getItem(0)).getComment().startsWith("新评论"));
		// A pull up loads page two and appends the one remaining comment, the server's oldest.
		pull(ptr(R.id.m_home_list), true);
		assertTrue(waitFor(() -> counts(list(), 11)));
		assertEquals("口感醇厚，每天早上一杯。", ((FoodDetail) items(list()).getItem(10)).getComment());
		pull(ptr(R.id.m_home_list), false);
		// A pull down reloads only page one, dropping back to ten.
		assertTrue(waitFor(() -> counts(list(), 10)));

		// Position 1 is the first data item, because position 0 is the header.
		list().performItemClick(null, 1, 0);
		assertEquals("经典可乐", openedFood("M_HomeFragment").getFoodName());
	}

	@Test
	public void homeBuiltAnewAfterAFoodPagesOnFromTheKeptComments() throws Exception {
		customerTabWithElevenComments();
		pull(ptr(R.id.m_home_list), true);
		assertTrue(waitFor(() -> counts(list(), 11)));
		list().performItemClick(null, 1, 0);
		openedFood("M_HomeFragment");
		main.findViewById(R.id.m_product_back_lay).performClick();
		assertTrue(shown(main) instanceof M_HomeFragment);
		main.findViewById(R.id.m_customer_evaluate).performClick();
		// No wait: the rebuilt fragment shows all eleven comments kept from before at once.
		assertTrue(counts(list(), 11));
		pull(ptr(R.id.m_home_list), true);
		AppTestSupport.drain();
		// After all pending work runs, the count is still 11: paging went on from the kept
		// comments without adding duplicates.
		assertEquals(11, items(list()).getCount());
	}

	/** Counts the requests of the app's queue that finish from now on. */
	private int[] finished() {
		int[] n = { 0 };
		// Registered on the app's shared queue, so each request the screens send is counted as it
		// finishes.
		RequestQueueHolder.getRequestQueue(main).addRequestFinishedListener(r -> n[0]++);
		return n;
	}

	private View openArticle() throws Exception {
		assertTrue(waitFor(() -> counts(list(), 3)));
		list().performItemClick(null, 1, 0);
		assertTrue(shown(main) instanceof M_NutriFragment);
		return shown(main).getView();
	}

	private static int icon(View page) {
		// The resource the like icon's drawable was created from, which tells liked from unliked.
		return shadowOf(((ImageView) page.findViewById(R.id.m_nutri_like)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void articleShowsServerCountLikesAndUnlikesAndGoesBackHome() throws Exception {
		View page = openArticle();
		// The article URL is built from article id 1 and the server's fixed address.
		assertEquals("http://127.0.0.1:8089/article?id=1", shadowOf((WebView) page.findViewById(R.id.m_nutri_content)).getLastLoadedUrl());
		TextView count = (TextView) page.findViewById(R.id.m_nutri_like_count);
		assertTrue(waitFor(() -> "12".equals(count.getText().toString())));
		assertEquals(R.drawable.m_nutri_unlike, icon(page));
		int[] sent = finished();
		page.findViewById(R.id.m_like_lay_inner).performClick();
		// The count and icon change at once, before the like request finishes; the wait below
		// checks that the request was sent.
		assertEquals("13", count.getText().toString());
		assertEquals(R.drawable.m_nutri_like, icon(page));
		// FoodDao stores "1" for the liked article id "1".
		assertEquals("1", new FoodDao(main).getLikeState("1"));
		assertTrue(waitFor(() -> sent[0] == 1));

		page.findViewById(R.id.m_thrid_back_lay).performClick();
		assertTrue(shown(main) instanceof M_HomeFragment);
		View again = openArticle();
		TextView count2 = (TextView) again.findViewById(R.id.m_nutri_like_count);
		// Reopening shows 13 from the server, so the like reached it; the icon reflects the stored
		// state.
		assertTrue(waitFor(() -> "13".equals(count2.getText().toString())));
		assertEquals(R.drawable.m_nutri_like, icon(again));
		again.findViewById(R.id.m_like_lay_inner).performClick();
		assertEquals("12", count2.getText().toString());
		assertEquals(R.drawable.m_nutri_unlike, icon(again));
		// Unliking stores an empty state for the article.
		assertEquals("", new FoodDao(main).getLikeState("1"));
	}

	private ListView list() {
		return ptr(R.id.m_home_list).getRefreshableView();
	}

	/** Types into the search box and checks results, Back, no result, an empty box and a tap on a result. */
	private void search(int boxId, int listId, String from) throws Exception {
		EditText box = (EditText) main.findViewById(boxId);
		PullToRefreshListView results = ptr(listId);
		ListView list = results.getRefreshableView();
		// Setting the text alone starts the search; no button is pressed.
		box.setText("奶");
		assertTrue(waitFor(() -> results.getVisibility() == View.VISIBLE && counts(list, 3)));
		assertEquals("全脂纯牛奶", ((TextView) items(list).getView(0, null, list).findViewById(R.id.m_search_text)).getText());

		// With results shown, Back only hides them: the activity keeps running and no toast
		// appears.
		LaunchAndTabsTest.pressBack(main);
		assertEquals(View.GONE, results.getVisibility());
		assertFalse(main.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// A pull up brings the hidden results back with the same three items.
		pull(results, true);
		assertTrue(waitFor(() -> results.getVisibility() == View.VISIBLE));
		assertEquals(3, items(list).getCount());

		// Clearing the box hides the results at once, with no request to wait for.
		box.setText("");
		assertEquals(View.GONE, results.getVisibility());
		// A term with no match shows the m_search_null toast and leaves the results hidden.
		box.setText("榴莲");
		assertTrue(waitFor(() -> main.getString(R.string.m_search_null).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, results.getVisibility());

		box.setText("酸奶");
		assertTrue(waitFor(() -> results.getVisibility() == View.VISIBLE && counts(list, 1)));
		list.performItemClick(null, 1, 0);
		// Tapping the single result opens food 1008, tagged with the fragment the search came
		// from.
		assertEquals("1008", openedFood(from).getFoodId());
	}

	@Test
	public void searchFromHome() throws Exception {
		search(R.id.m_search_content, R.id.m_search_listview, "M_HomeFragment");
	}

	@Test
	public void searchFromClassify() throws Exception {
		main.findViewById(R.id.m_radio_classify).performClick();
		assertTrue(shown(main) instanceof M_ClassifyFragment);
		search(R.id.m_classify_search, R.id.m_classify_search_list, "M_ClassifyFragment");
	}

	/** With the server gone, a pull on the results and a tapped result still end the pull and close the dialog. */
	private void failedSearchRepliesEnd(int box, int results) throws Exception {
		PullToRefreshListView list = ptr(results);
		((EditText) main.findViewById(box)).setText("酸奶");
		assertTrue(waitFor(() -> counts(list.getRefreshableView(), 1)));
		// Stopped after results are shown, so the next pull and the tap both meet a failed
		// request.
		server.stop();
		// Puts the list into the refreshing state a real pull would set, so the wait below proves
		// the failed reply ends it.
		list.setRefreshing(false);
		pull(list, false);
		assertTrue(waitFor(() -> !list.isRefreshing()));
		list.getRefreshableView().performItemClick(null, 1, 0);
		// The tap shows a loading dialog, which the failed reply must then close.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void failedSearchRepliesEndThePullAndCloseTheDialog() throws Exception {
		failedSearchRepliesEnd(R.id.m_search_content, R.id.m_search_listview);
		// Restarted so the classify search can load its result before the server is stopped again.
		server = AppTestSupport.startServer();
		main.findViewById(R.id.m_radio_classify).performClick();
		// Waits for the classify fragment to be shown before its views are looked up.
		shown(main);
		failedSearchRepliesEnd(R.id.m_classify_search, R.id.m_classify_search_list);
	}

	/** Tag -1 replaces, 51 appends, 50 clears and refills. */
	private void searchTags(Handler handler, ListView list) throws Exception {
		// Tag -1 replaces the list: page 1 of size 2 gives two items.
		api.searchFood(main, "", "奶", "1", "2", handler, -1);
		assertTrue(waitFor(() -> counts(list, 2)));
		// Tag 51 appends page 2, adding the third match.
		api.searchFood(main, "", "奶", "2", "2", handler, 51);
		assertTrue(waitFor(() -> counts(list, 3)));
		assertEquals("原味酸奶", ((M_FoodRecommendTab) items(list).getItem(2)).getFoodName());
		// Tag 50 clears the list and refills it with the single match for the new term.
		api.searchFood(main, "", "饼干", "1", "1", handler, 50);
		assertTrue(waitFor(() -> counts(list, 1)));
		assertEquals("全麦苏打饼干", ((M_FoodRecommendTab) items(list).getItem(0)).getFoodName());
		api.searchFood(main, "", "奶", "1", "2", handler, -1);
		assertTrue(waitFor(() -> counts(list, 2)));
	}

	@Test
	public void repliesReplaceOrAppendByTag() throws Exception {
		// The fragment's own handler, taken from its private field, so replies are handled the way
		// its own requests' replies are.
		Handler handler = (Handler) get(M_HomeFragment.class, shown(main), "handler", false);
		assertTrue(waitFor(() -> counts(list(), 3)));
		// Page 2 of size 2 holds the one article not on page 1, so appending gives 3 + 1 = 4.
		api.fetchNutriArticleList(main, "2", "2", handler, 51);
		assertTrue(waitFor(() -> counts(list(), 4)));
		// Tag 50 clears the list and refills it with page 1 of size 2.
		api.fetchNutriArticleList(main, "1", "2", handler, 50);
		assertTrue(waitFor(() -> counts(list(), 2)));
		searchTags(handler, ptr(R.id.m_search_listview).getRefreshableView());

		main.findViewById(R.id.m_radio_classify).performClick();
		searchTags((Handler) get(M_ClassifyFragment.class, shown(main), "handler", false), ptr(R.id.m_classify_search_list).getRefreshableView());
	}

	@Test
	public void failedEmptyAndBadRepliesToast() throws Exception {
		Handler handler = (Handler) get(M_HomeFragment.class, shown(main), "handler", false);
		String network = main.getString(R.string.m_error_network);
		assertTrue(waitFor(() -> counts(list(), 3)));
		// An empty reply gives the network error, non-JSON gives the request error, and resultCode
		// "1" shows the server's own message.
		String[][] replies = { { "", network }, { "<html>", main.getString(R.string.m_request_error) },
				{ "{\"resultCode\":\"1\",\"resultMessage\":\"服务器忙\"}", "服务器忙" } };
		for (String[] reply : replies) {
			ShadowToast.reset();
			// what 10 with tag 50 in arg1, carrying the raw reply as obj.
			handler.obtainMessage(10, 50, 0, reply[0]).sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(reply[1], ShadowToast.getTextOfLatestToast());
			// Each bad reply only toasts; the three loaded articles stay.
			assertEquals(3, items(list()).getCount());
		}
		server.stop();
		ShadowToast.reset();
		// A real failed request also gives the network toast and keeps the list.
		pull(ptr(R.id.m_home_list), false);
		assertTrue(waitFor(() -> network.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, items(list()).getCount());
		ShadowToast.reset();
		openArticle();
		// Opening an article while the server is down still opens it and shows the network toast.
		assertTrue(waitFor(() -> network.equals(ShadowToast.getTextOfLatestToast())));
	}
}
