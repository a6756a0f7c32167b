/*
 * Hides the like bar while the article web view is scrolled down and shows it again near the top.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.view.View;

import com.raldeto.myfooddirectoryapp.view.M_WebView;

class NutriScrollListener implements M_WebView.ScrollListener{
	final M_NutriFragment nutriFragment;

	NutriScrollListener(M_NutriFragment nutriFragment) {
		this.nutriFragment = nutriFragment;
	}
	
	@Override
	public void scrolled(int l, int t, int oldl, int oldt) {
		// Reads the web view's own scroll position, not the callback arguments: at 300 pixels or
		// more the bar goes, and below that it returns.
		if (nutriFragment.contentWebView.getScrollY() >= 300) {
			nutriFragment.likeLayout.setVisibility(View.GONE);
		} else {
			nutriFragment.likeLayout.setVisibility(View.VISIBLE);
		}
	}
}
