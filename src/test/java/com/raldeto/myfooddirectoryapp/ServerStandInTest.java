/*
 * Starts a FoodServer before each test and stops it after, and checks that the home screen fills
 * its article list from that server.
 */
package com.raldeto.myfooddirectoryapp;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The home screen, started as the app starts it, lists the server's articles. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {
	private FoodServer server;

	@Before
	public void start() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stop() throws Exception {
		AppTestSupport.stop(server);
	}

	@Test
	public void homeListsTheServersArticles() throws Exception {
		M_MainActivity main = AppTestSupport.startMain();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.m_home_list)).getRefreshableView();
		// The adapter appears only once the articles arrive, so the test polls for both a non-null
		// adapter and the count. The cast requires a HeaderViewListAdapter, and counting its
		// wrapped adapter leaves header rows out of the 3 expected.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3));
		ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first item is the server's first article, matched by its name.
		assertEquals("如何看懂营养成分表", ((M_NutriArticleInfo) articles.getItem(0)).getInfoName());
	}
}
