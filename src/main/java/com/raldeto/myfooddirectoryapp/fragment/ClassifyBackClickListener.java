/*
 * Puts the top-level categories back after a drill-down: classifyList goes back into the adapter
 * and the adapter is refreshed, the back bar is hidden and the title returns to the classify
 * heading.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.view.View;

import com.raldeto.myfooddirectoryapp.R;

class ClassifyBackClickListener implements View.OnClickListener {

	final M_ClassifyFragment fragment;

	ClassifyBackClickListener(M_ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.classifyAdapter.setProducts(fragment.classifyList);
		fragment.classifyAdapter.notifyDataSetChanged();
		fragment.backLayout.setVisibility(View.GONE);
		fragment.titleView.setText(fragment
				.getString(R.string.m_navigation_classify));
	}
}
