/*
 * Pages through a food's comments from pull-to-refresh gestures. Each gesture sets the
 * last-updated label to the current date and time and moves the fragment's shared page counter. It
 * then requests fifty comments for foodInfo's id through foodRequester, with the fragment's
 * handler passed for the reply.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FoodInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final M_FoodInfoFragment foodInfoFragment;

	FoodInfoRefreshListener(M_FoodInfoFragment foodInfoFragment) {
		this.foodInfoFragment = foodInfoFragment;
	}
	
	// pulled down: reload the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(foodInfoFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The 50 passed here is the arg1 value FoodInfoHandler treats as a reload, so the comment
		// list is replaced.
		foodInfoFragment.page = 1;
		foodInfoFragment.foodRequester.getCommentsByFoodId(foodInfoFragment.getActivity(), foodInfoFragment.foodInfo.getFoodId(), String.valueOf(foodInfoFragment.page), "50", foodInfoFragment.handler, 50);
	}
	
	// pulled up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(foodInfoFragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 51 is not 50, so FoodInfoHandler appends this page to any existing comments; from page 1
		// the call asks for page 2.
		foodInfoFragment.page++;
		foodInfoFragment.foodRequester.getCommentsByFoodId(foodInfoFragment.getActivity(), foodInfoFragment.foodInfo.getFoodId(), String.valueOf(foodInfoFragment.page), "50", foodInfoFragment.handler, 51);
	}
}
