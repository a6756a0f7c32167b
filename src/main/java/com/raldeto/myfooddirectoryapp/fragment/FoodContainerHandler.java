/*
 * Routes replies for the food container fragment by msg.what. A search reply only raises a toast,
 * and only when parseRecommendList returns null. A detail reply closes the progress dialog, then
 * opens the parsed food in the container tagged M_HomeFragment, or toasts a food error. A
 * VolleyError or blank body is toasted as a network error and a JSONException as a request error.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;

import org.json.JSONException;

class FoodContainerHandler extends Handler{
	final M_FoodContainerFragment foodContainerFragment;

	FoodContainerHandler(M_FoodContainerFragment foodContainerFragment,
			Looper looper) {
		super(looper);
		this.foodContainerFragment = foodContainerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof com.android.volley.VolleyError) {
			foodContainerFragment.showToast(foodContainerFragment
					.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response != null && !"".equals(response.trim())) {
				try {
					switch (msg.what) {
					case AppConstants.FOOD_SEARCH:
						// The parsed list is not kept here, and only a null result matters,
						// bringing the no-results toast.
						if(foodContainerFragment.parseRecommendList(response) == null){
							foodContainerFragment.showToast(foodContainerFragment.getString(R.string.m_search_null));
						}
						break;
					case AppConstants.FOOD_DETAIL:
						// Dismissed before parsing, so a JSONException from parseFoodInfo still
						// closes the dialog; a VolleyError or blank body never reaches this line.
						foodContainerFragment.progressDialog.dismiss();
						M_FoodInfo foodInfo = foodContainerFragment.parseFoodInfo(response);
						if(foodInfo != null){
							foodContainerFragment.host.openFoodContainer(foodInfo, "M_HomeFragment");
						}else{
							foodContainerFragment.showToast(foodContainerFragment.getString(R.string.m_request_food_error));
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					foodContainerFragment.showToast(foodContainerFragment.getString(R.string.m_request_error));
				}
			} else {
				foodContainerFragment.showToast(foodContainerFragment.getString(R.string.m_error_network));
			}
		}
	}
	
}
