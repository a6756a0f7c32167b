package com.raldeto.myfooddirectoryapp.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.raldeto.myfooddirectoryapp.dto.FoodCategory;

class ClassifyTabItemClickListener implements AdapterView.OnItemClickListener {

	final M_ClassifyFragment fragment;

	ClassifyTabItemClickListener(M_ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		FoodCategory temp = (FoodCategory) fragment.classifyListView
				.getAdapter().getItem(position);
		// Categories with children drill down in place using the same adapter, and an empty child
		// list still drills down. Only null children open the third level with id and title.
		if (temp.getChildren() != null) {
			fragment.classifyAdapter.setProducts(temp.getChildren());
			fragment.backLayout.setVisibility(View.VISIBLE);
			fragment.titleView.setText(temp.getTitle());
			fragment.classifyAdapter.notifyDataSetChanged();
		} else {
			fragment.host.openThirdClassify(temp.getId(),
					temp.getTitle());
		}
	}
}
