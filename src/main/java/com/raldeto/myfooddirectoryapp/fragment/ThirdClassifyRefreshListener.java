/*
 * Drives paging in both directions for M_ThirdClassifyFragment's pull-to-refresh list. Each pull
 * sets the current date and time as the last-updated label, then requests a page for the visible
 * tab only. Tab 0 uses "01", recommendPage and handler; tab 1 uses "02", likePage and likeHandler.
 * Pull down resets the counter to 1 and tags the request 50, so the handler replaces the list.
 * Pull up increments the counter and tags the request 51, so the page is appended.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ThirdClassifyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final M_ThirdClassifyFragment fragment;

	ThirdClassifyRefreshListener(M_ThirdClassifyFragment fragment) {
		this.fragment = fragment;
	}

	// 下拉：從第一頁重新載入
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		if (fragment.tabIndex == 0) {
			fragment.recommendPage = 1;
			fragment.foodRequester.getFoodListByClass(fragment.getActivity(),
					fragment.recommendPage + "", fragment.pageSize,
					fragment.classifyId, "01", fragment.handler, 50);
		} else {
			fragment.likePage = 1;
			fragment.foodRequester.getFoodListByClass(fragment.getActivity(),
					fragment.likePage + "", fragment.pageSize,
					fragment.classifyId, "02", fragment.likeHandler, 50);
		}

	}

	// 上拉：載入下一頁
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		if (fragment.tabIndex == 0) {
			// The counter rises before the request. Example: after pages 1 and 2, recommendPage
			// becomes 3 and page "3" is requested.
			fragment.recommendPage++;
			fragment.foodRequester.getFoodListByClass(fragment.getActivity(),
					fragment.recommendPage + "", fragment.pageSize,
					fragment.classifyId, "01", fragment.handler, 51);
		} else {
			fragment.likePage++;
			fragment.foodRequester.getFoodListByClass(fragment.getActivity(),
					fragment.likePage + "", fragment.pageSize,
					fragment.classifyId, "02", fragment.likeHandler, 51);
		}

	}

}
