/*
 * Pages the home list from pull-to-refresh gestures, choosing by evaluateMode between nutrition
 * articles (0) and new comments (any other value). A pull-down shows the three header layouts and
 * reloads page 1, while a pull-up hides them and requests the next page. Each mode keeps its own
 * page counter, both use pageSize, and the fragment's handler is passed for the replies.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final M_HomeFragment homeFragment;

	HomeRefreshListener(M_HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	// pulled down: show the header layouts and reload the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(homeFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The headers are shown again on every reload, undoing what a pull-up hid.
		homeFragment.topHiddenLayout.setVisibility(View.VISIBLE);
		homeFragment.midLayout.setVisibility(View.VISIBLE);
		homeFragment.topLayout.setVisibility(View.VISIBLE);
		// The 50 matches the arg1 value that makes HomeHandler replace its static list rather than
		// append.
		if (homeFragment.evaluateMode == 0) {
			homeFragment.nutriPage = 1;
			homeFragment.foodRequester.fetchNutriArticleList(homeFragment.getActivity(), String.valueOf(homeFragment.nutriPage), homeFragment.pageSize, homeFragment.handler, 50);
		} else {
			homeFragment.commentPage = 1;
			homeFragment.foodRequester.fetchNewComments(homeFragment.getActivity(), String.valueOf(homeFragment.commentPage), homeFragment.pageSize, homeFragment.handler, 50);
		}
	}
	
	// pulled up: hide the header layouts and load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(homeFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Hidden on every pull-up and shown again only by a pull-down.
		homeFragment.topHiddenLayout.setVisibility(View.GONE);
		homeFragment.midLayout.setVisibility(View.GONE);
		homeFragment.topLayout.setVisibility(View.GONE);
		if (homeFragment.evaluateMode == 0) {
			// The counter is bumped before the request, so from page 1 the call asks for page 2,
			// and the 51 makes HomeHandler append.
			homeFragment.nutriPage++;
			homeFragment.foodRequester.fetchNutriArticleList(homeFragment.getActivity(), String.valueOf(homeFragment.nutriPage), homeFragment.pageSize, homeFragment.handler, 51);
		} else {
			homeFragment.commentPage++;
			homeFragment.foodRequester.fetchNewComments(homeFragment.getActivity(), String.valueOf(homeFragment.commentPage), homeFragment.pageSize, homeFragment.handler, 51);
		}
	}
}
