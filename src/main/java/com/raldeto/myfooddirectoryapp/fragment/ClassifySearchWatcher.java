/*
 * Starts a fresh classify search on each text change, keeping the trimmed text in the fragment's
 * keyword so that later page loads reuse it.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClassifySearchWatcher implements TextWatcher{
	final M_ClassifyFragment classifyFragment;

	ClassifySearchWatcher(M_ClassifyFragment classifyFragment) {
		this.classifyFragment = classifyFragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		classifyFragment.keyword = s.toString().trim();
		// Whitespace-only input trims to empty, so it hides the results instead of sending a
		// request.
		if("".equals(classifyFragment.keyword)){
			classifyFragment.searchList.setVisibility(View.GONE);
		}else{
			// A new keyword always restarts at page 1, and the -1 sets it apart from the 50 and 51
			// that the refresh listener passes.
			classifyFragment.page = 1;
			classifyFragment.foodRequester.searchFood(classifyFragment.getActivity(), "", classifyFragment.keyword, String.valueOf(classifyFragment.page), "50", classifyFragment.handler, -1);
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
