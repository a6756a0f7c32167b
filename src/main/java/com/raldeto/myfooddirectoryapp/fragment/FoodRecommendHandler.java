/*
 * Handles the food-detail reply for the recommend fragment. It hides the loading view, then opens
 * the parsed M_FoodInfo in the food container, tagging the caller with the fragment's form value.
 * A VolleyError or blank body gives the network-error toast, and a JSONException gives the
 * request-error toast.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;

import org.json.JSONException;

class FoodRecommendHandler extends Handler{
	final M_FoodRecommendFragment foodRecommendFragment;

	FoodRecommendHandler(
			M_FoodRecommendFragment foodRecommendFragment, Looper looper) {
		super(looper);
		this.foodRecommendFragment = foodRecommendFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		foodRecommendFragment.hideLoading();
		if(msg.obj instanceof com.android.volley.VolleyError){
			foodRecommendFragment.showToast(foodRecommendFragment.getString(R.string.m_error_network));
		}else{
			String response = (String)msg.obj;
			
			// A body that is null or trims to empty is handled like a failed request.
			if(response != null && !"".equals(response.trim())){
				try {
					M_FoodInfo foodInfo = foodRecommendFragment.parseFoodInfo(response);
					// The caller tag comes from the form field, where CollectHandler passes a
					// fixed name.
					foodRecommendFragment.host.openFoodContainer(foodInfo, foodRecommendFragment.form);
				} catch (JSONException e) {
					e.printStackTrace();
					foodRecommendFragment.showToast(foodRecommendFragment.getString(R.string.m_request_error));
				}
			}else{
				foodRecommendFragment.showToast(foodRecommendFragment.getString(R.string.m_error_network));
			}
		}
	}
}
