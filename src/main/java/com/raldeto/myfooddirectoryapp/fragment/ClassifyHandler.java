/*
 * Handles replies to three kinds of M_ClassifyFragment request on the given looper: search pages,
 * food detail and the category list. It first ends the loading indicator for the reply's kind. A
 * VolleyError or a blank string then shows the network toast; any other reply is parsed. Search
 * pages merge into searchResults, a detail reply opens the food container, and the category list
 * replaces classifyList.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.List;

import org.json.JSONException;

class ClassifyHandler extends Handler {

	final M_ClassifyFragment fragment;

	ClassifyHandler(M_ClassifyFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every reply, errors included, ends what its request started: the pull's spinner, the
		// dialog of ClassifyItemClickListener, the category list's progress bar.
		if (msg.what == AppConstants.FOOD_SEARCH) {
			fragment.searchList.onRefreshComplete();
		} else if (msg.what == AppConstants.FOOD_DETAIL) {
			fragment.progressDialog.dismiss();
		} else if (msg.what == AppConstants.FOOD_TYPE_LIST) {
			fragment.progressBar.setVisibility(View.GONE);
		}
		// Any obj that is not a VolleyError is taken to be the reply string.
		if (msg.obj instanceof com.android.volley.VolleyError) {
			fragment.showToast(fragment
					.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response == null || "".equals(response.trim())) {
				fragment.showToast(fragment
						.getString(R.string.m_error_network));
				return;
			}
			try {
				switch (msg.what) {
				case AppConstants.FOOD_SEARCH:
					List<M_FoodRecommendTab> foods = fragment
							.parseRecommendList(response);
					// A null parse with arg1 -1 means the first search found nothing, so the list
					// is hidden and searchResults keeps its old value.
					if (foods == null && msg.arg1 == -1) {
						fragment.showToast(fragment
								.getString(R.string.m_search_null));
						fragment.searchList.setVisibility(View.GONE);
						return;
					}
					// A page merges only into a non-empty list, and never when arg1 is -1.
					// Otherwise foods becomes the list outright, and that can be null.
					if (fragment.searchResults != null
							&& fragment.searchResults.size() != 0
							&& msg.arg1 != -1) {
						// arg1 50 empties the list before the add, so the page replaces it; other
						// values append. Example: with 10 rows shown, a 10-row page with arg1 50
						// leaves 10 rows, and with any other arg1 it leaves 20.
						if (msg.arg1 == 50) {
							fragment.searchResults.clear();
						}
						if(foods != null){
							fragment.searchResults.addAll(foods);
						}
					} else {
						fragment.searchResults = foods;
					}
					fragment.searchList.setVisibility(View.VISIBLE);
					ListView listView = fragment.searchList
							.getRefreshableView();
					listView.setVisibility(View.VISIBLE);
					fragment.searchResultAdapter
							.setTabs(fragment.searchResults);
					fragment.searchResultAdapter
							.notifyDataSetChanged();
					break;
				case AppConstants.FOOD_DETAIL:
					M_FoodInfo foodInfo = fragment.parseFoodInfo(response);
					if (foodInfo != null) {
						fragment.host.openFoodContainer(foodInfo,
								"M_ClassifyFragment");
					} else {
						fragment.showToast(fragment
								.getString(R.string.m_request_food_error));
					}
					break;
				case AppConstants.FOOD_TYPE_LIST:
					fragment.classifyList = fragment
							.parseClassifyList(response);
					fragment.classifyAdapter
							.setProducts(fragment.classifyList);
					fragment.classifyAdapter
							.notifyDataSetChanged();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.showToast(fragment
						.getString(R.string.m_request_error));
			}
		}

	}
}
