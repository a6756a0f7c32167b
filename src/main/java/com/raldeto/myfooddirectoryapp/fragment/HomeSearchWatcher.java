/*
 * Runs a new home search on each text change, storing the trimmed text as the keyword that later
 * page loads use.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HomeSearchWatcher implements TextWatcher{
	final M_HomeFragment homeFragment;

	HomeSearchWatcher(M_HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		homeFragment.keyword = s.toString().trim();
		// Empty after trimming, the results list is hidden and nothing is requested.
		if("".equals(homeFragment.keyword)){
			homeFragment.searchResultList.setVisibility(View.GONE);
		}else{
			homeFragment.searchPage = 1;
			// With -1, HomeHandler replaces foodTabs outright and toasts when nothing matches.
			homeFragment.foodRequester.searchFood(homeFragment.getActivity(), "", homeFragment.keyword, String.valueOf(homeFragment.searchPage), "50", homeFragment.handler, -1);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
