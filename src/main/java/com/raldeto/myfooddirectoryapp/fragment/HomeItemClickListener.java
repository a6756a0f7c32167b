/*
 * Opens the detail of a tapped search result. It reads the M_FoodRecommendTab at the tapped
 * position from the list's adapter, shows a progress dialog and requests the food detail through
 * the home fragment's handler. It then hides the search results.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

class HomeItemClickListener implements AdapterView.OnItemClickListener{
	final M_HomeFragment homeFragment;

	HomeItemClickListener(M_HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast expects each item of that adapter to be an M_FoodRecommendTab.
		M_FoodRecommendTab foodRecommend = (M_FoodRecommendTab)homeFragment.searchResultList.getRefreshableView().getAdapter().getItem(position);
		// The dialog is stored in progressDialog so HomeHandler can dismiss it when message 15
		// arrives.
		homeFragment.progressDialog = ProgressDialog.show(homeFragment.getActivity(), null, homeFragment.getString(R.string.m_loading_text));
		homeFragment.foodRequester.getFoodDetail(homeFragment.getActivity(), foodRecommend.getFoodId(), homeFragment.handler);
		// Hidden at once; HomeHandler makes it visible again on a FOOD_SEARCH reply.
		homeFragment.searchResultList.setVisibility(View.GONE);
	}
}
