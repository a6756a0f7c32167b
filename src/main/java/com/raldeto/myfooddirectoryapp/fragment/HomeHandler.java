/*
 * Handles each reply for the home fragment, switching on msg.what across four request kinds:
 * nutrition article pages, new comment pages, food search pages and food detail. Article and
 * comment lists live in static fields of M_HomeFragment, while search results live in the
 * instance's foodTabs. Each is replaced or extended according to msg.arg1, then handed to its
 * adapter. Loading, list visibility and refresh state are reset at the top, before errors are
 * checked.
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

class HomeHandler extends Handler {

	final M_HomeFragment homeFragment;
	
	HomeHandler(M_HomeFragment homeFragment, Looper looper){
		super(looper);
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Runs for every reply, so a failed load also leaves the loading layout and ends the pull.
		homeFragment.loadingLayout.setVisibility(View.GONE);
		homeFragment.homeList.setVisibility(View.VISIBLE);
		homeFragment.homeList.onRefreshComplete();
		// A search or food info reply, errors included, also ends its pull or closes its dialog.
		if (msg.what == AppConstants.FOOD_SEARCH) {
			homeFragment.searchResultList.onRefreshComplete();
		} else if (msg.what == AppConstants.FOOD_DETAIL) {
			homeFragment.progressDialog.dismiss();
		}
		if (msg.obj instanceof com.android.volley.VolleyError) {
			homeFragment.showToast(homeFragment
					.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response != null && !"".equals(response.trim())) {
				try {
					switch (msg.what) {
					case AppConstants.NUTRI_ARTICLE_LIST:
						if(homeFragment.parseNutriArticles(response) != null){
							// arg1 50 comes from a pull-down reload and replaces the list, a null
							// or empty list is also replaced, and otherwise the page is appended.
							if (M_HomeFragment.nutriArticles == null || M_HomeFragment.nutriArticles.size() == 0 || msg.arg1 == 50) {
								M_HomeFragment.nutriArticles = homeFragment.parseNutriArticles(response);
							} else {
								M_HomeFragment.nutriArticles.addAll(homeFragment.parseNutriArticles(response));
							}
							homeFragment.nutriAdapter.setArticles(M_HomeFragment.nutriArticles);
							homeFragment.nutriAdapter.notifyDataSetChanged();
						}
						break;
					case AppConstants.NEW_COMMENT_LIST:
						List comments = homeFragment.parseComments(response);
						if(comments != null){
							if (M_HomeFragment.comments == null || M_HomeFragment.comments.size() == 0 || msg.arg1 == 50) {
								M_HomeFragment.comments = comments;
							} else {
								M_HomeFragment.comments.addAll(comments);
							}
							homeFragment.commentAdapter.setProducts(M_HomeFragment.comments);
							homeFragment.commentAdapter.notifyDataSetChanged();
						}
						break;
					case AppConstants.FOOD_SEARCH:
						List<M_FoodRecommendTab> foods = homeFragment.parseRecommendList(response);
						// Only a fresh keyword search (arg1 -1) treats no results as an empty
						// state, toasting and hiding the results.
						if(foods == null && msg.arg1 == -1){
							homeFragment.showToast(homeFragment.getString(R.string.m_search_null));
							homeFragment.searchResultList.setVisibility(View.GONE);
							break;
						}
						// A missing or empty foodTabs and a fresh search both take the new list as
						// it is; a first search for a keyword sets foodTabs to its first page.
						if (homeFragment.foodTabs == null || homeFragment.foodTabs.size() == 0 || msg.arg1 == -1) {
							homeFragment.foodTabs = foods;
						} else {
							// A pull-down (50) clears the old results first so the new page 1
							// replaces them, while a pull-up (51) only appends.
							if(msg.arg1 == 50){
								homeFragment.foodTabs.clear();
							}
							if(foods != null){//对于上拉加载，没有更多数据返回时，不需要进行加载
								homeFragment.foodTabs.addAll(foods);
							}
						}
						// Both the wrapper and its inner ListView are made visible, because a tap
						// on a result hides the wrapper.
						homeFragment.searchResultList.setVisibility(View.VISIBLE);
						homeFragment.searchResultList.getRefreshableView().setVisibility(View.VISIBLE);
						homeFragment.foodTabAdapter.setTabs(homeFragment.foodTabs);
						homeFragment.foodTabAdapter.notifyDataSetChanged();
						break;
					case AppConstants.FOOD_DETAIL:
						M_FoodInfo foodInfo = homeFragment.parseFoodInfo(response);
						// A null result toasts the food error instead of opening the container.
						if(foodInfo != null){
							homeFragment.host.openFoodContainer(foodInfo, "M_HomeFragment");
						}else{
							homeFragment.showToast(homeFragment.getString(R.string.m_request_food_error));
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					homeFragment.showToast(homeFragment.getString(R.string.m_request_error));
				}
			} else {
				homeFragment.showToast(homeFragment.getString(R.string.m_error_network));
			}
		}
	}
}
