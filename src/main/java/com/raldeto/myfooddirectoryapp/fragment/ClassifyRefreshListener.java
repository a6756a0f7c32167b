/*
 * Pages the classify fragment's search results from pull-to-refresh gestures. Each gesture sets
 * the last-updated label to the current date and time. It then moves the fragment's shared page
 * counter and calls foodRequester.searchFood for fifty rows, using the fragment's keyword and
 * handler, so the reply goes to that handler and not to this class.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClassifyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final M_ClassifyFragment classifyFragment;

	ClassifyRefreshListener(M_ClassifyFragment classifyFragment) {
		this.classifyFragment = classifyFragment;
	}
	
	// pulled down: reload the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(classifyFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting to 1 before the call makes the request ask for the first page, and the
		// trailing 50 keeps it apart from the pull-up call, which passes 51.
		classifyFragment.page = 1;
		classifyFragment.foodRequester.searchFood(classifyFragment.getActivity(), "", classifyFragment.keyword, String.valueOf(classifyFragment.page), "50", classifyFragment.handler, 50);
	}
	
	// pulled up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(classifyFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The counter is bumped before the request, so a pull from page 1 asks for page 2.
		classifyFragment.page++;
		classifyFragment.foodRequester.searchFood(classifyFragment.getActivity(), "", classifyFragment.keyword, String.valueOf(classifyFragment.page), "50", classifyFragment.handler, 51);
	}
}
