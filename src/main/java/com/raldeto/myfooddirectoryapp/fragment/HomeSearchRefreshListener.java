/*
 * Pages the home fragment's search results from pull-to-refresh gestures, reusing the keyword that
 * HomeSearchWatcher stored. Each gesture updates the last-updated label, moves searchPage and asks
 * searchFood for fifty rows, passing the fragment's handler.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final M_HomeFragment homeFragment;

	HomeSearchRefreshListener(M_HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
        
	// pulled down: reload the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(homeFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With 50, HomeHandler clears a non-empty foodTabs before adding the new first page.
		homeFragment.searchPage = 1;
		homeFragment.foodRequester.searchFood(homeFragment.getActivity(), "", homeFragment.keyword, String.valueOf(homeFragment.searchPage), "50", homeFragment.handler, 50);
	}
	
	// pulled up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(homeFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With 51 the page is appended, and a null page adds nothing unless foodTabs was null or
		// empty.
		homeFragment.searchPage++;
		homeFragment.foodRequester.searchFood(homeFragment.getActivity(), "", homeFragment.keyword, String.valueOf(homeFragment.searchPage), "50", homeFragment.handler, 51);
	}
}
