/*
 * Drills into categories. A tapped FoodCategory with children puts those children in the adapter,
 * shows the back bar and titles the header. A category with null children asks host to open the
 * third-level screen with its id and title.
 */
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
		FoodCategory category = (FoodCategory) fragment.classifyListView
				.getAdapter().getItem(position);
		// A non-null but empty children list still counts as a branch.
		if (category.getChildren() != null) {
			fragment.classifyAdapter.setProducts(category.getChildren());
			fragment.backLayout.setVisibility(View.VISIBLE);
			fragment.titleView.setText(category.getTitle());
			fragment.classifyAdapter.notifyDataSetChanged();
		} else {
			fragment.host.openThirdClassify(category.getId(),
					category.getTitle());
		}
	}
}
