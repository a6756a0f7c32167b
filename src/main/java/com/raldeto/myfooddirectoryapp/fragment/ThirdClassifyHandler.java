/*
 * Applies list and detail replies to M_ThirdClassifyFragment. Every message first hides the
 * loading layout and ends the pull-to-refresh, and a detail reply also dismisses the progress
 * dialog, all before any error check. A VolleyError or a blank string then shows the network
 * toast. Any other reply is parsed: a detail reply opens the food container with the fragment's
 * form, and a list page merges into the list and adapter chosen by tab.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.List;

import org.json.JSONException;

/**
 * Handles replies for M_ThirdClassifyFragment on the main looper. what 15 is food info and what 19
 * is a list page of tab, the tab whose requests name this handler.
 */
class ThirdClassifyHandler extends Handler {

	final M_ThirdClassifyFragment fragment;
	final int tab;

	ThirdClassifyHandler(M_ThirdClassifyFragment fragment, Looper looper, int tab) {
		super(looper);
		this.fragment = fragment;
		this.tab = tab;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.refreshListView.onRefreshComplete();
		if (msg.what == AppConstants.FOOD_DETAIL) {
			// Relies on onItemClick having set progressDialog before it sent the detail request.
			fragment.progressDialog.dismiss();
		}
		if (msg.obj instanceof com.android.volley.VolleyError) {// 返回错误
			fragment.showToast(fragment.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response == null || "".equals(response.trim())) {
				fragment.showToast(fragment.getString(R.string.m_error_network));
				return;
			}
			try {
				switch (msg.what) {
				case AppConstants.FOOD_DETAIL:
					M_FoodInfo foodInfo = fragment.parseFoodInfo(response);
					if (foodInfo != null) {
						fragment.host.openFoodContainer(foodInfo, fragment.form);
					} else {
						fragment.showToast(fragment
								.getString(R.string.m_request_food_error));
					}
					break;
				case AppConstants.FOOD_LIST_BY_CLASS:
					List<M_FoodRecommendTab> foods = fragment
							.parseFoodListByClass(response, tab);
					// A null parse, from an empty page or a failing resultCode, leaves the list
					// and the adapter unchanged.
					if (foods != null) {
						if (tab == 0) {
							// arg1 50 (pull down) replaces the list, and any other arg1 appends to
							// a non-empty list. Example: with 10 rows shown, a 10-row page tagged
							// 51 gives 20 rows, and one tagged 50 gives 10.
							if (fragment.recommendList != null
									&& fragment.recommendList.size() != 0
									&& msg.arg1 != 50) {
								fragment.recommendList.addAll(foods);
							} else {
								fragment.recommendList = foods;
							}
							fragment.recommendAdapter
									.setStars(fragment.recommendList);
							// The adapter is reattached only while its tab is showing, so a reply
							// for the hidden tab does not take over the list.
							if (tab == fragment.tabIndex) {
								fragment.listView
										.setAdapter(fragment.recommendAdapter);
							}
							fragment.recommendAdapter
									.notifyDataSetChanged();
						} else {
							// Same merge rule as the recommend branch, applied to likeList and
							// likeAdapter.
							if (fragment.likeList != null
									&& fragment.likeList.size() != 0
									&& msg.arg1 != 50) {
								fragment.likeList.addAll(foods);
							} else {
								fragment.likeList = foods;
							}
							fragment.likeAdapter
									.setItems(fragment.likeList);
							if (tab == fragment.tabIndex) {
								fragment.listView
										.setAdapter(fragment.likeAdapter);
							}
							fragment.likeAdapter
									.notifyDataSetChanged();
						}
					}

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
