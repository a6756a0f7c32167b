/*
 * Opens a tapped search result. It reads the row's M_FoodRecommendTab from the refreshable list's
 * adapter and keeps a loading dialog on the fragment. It then requests the food's detail with the
 * fragment's handler as the reply target and hides the search list.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

	final M_ClassifyFragment fragment;

	ClassifyItemClickListener(M_ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ListView listView = fragment.searchList
				.getRefreshableView();
		M_FoodRecommendTab food = (M_FoodRecommendTab) listView
				.getAdapter().getItem(position);
		// The dialog stays open until ClassifyHandler gets message 15, an error included.
		fragment.progressDialog = ProgressDialog.show(
				fragment.getActivity(), null, fragment
						.getString(R.string.m_loading_text));
		fragment.foodRequester.getFoodDetail(
				fragment.getActivity(), food.getFoodId(),
				fragment.handler);
		// The list is hidden right away, before the detail reply arrives.
		fragment.searchList.setVisibility(View.GONE);
	}
}
