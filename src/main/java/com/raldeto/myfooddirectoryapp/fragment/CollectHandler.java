/*
 * Handles food-detail replies on the collect fragment's looper. It hides the loading view, then
 * either toasts an error or parses the body into an M_FoodInfo and asks the host to open the food
 * container, tagging the caller as M_CollectFragment. A JSONException from parsing gives the
 * request-error toast.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;

import org.json.JSONException;

class CollectHandler extends Handler{
	final M_CollectFragment collectFragment;

	CollectHandler(M_CollectFragment collectFragment, Looper looper) {
		super(looper);
		this.collectFragment = collectFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hidden before any branch, so the spinner goes away on success and failure alike.
		collectFragment.hideLoading();
		if(msg.obj instanceof com.android.volley.VolleyError){
			collectFragment.showToast(collectFragment.getString(R.string.m_error_network));
		}else{
			String response = (String)msg.obj;
			
			// A null or whitespace-only body gets the same network-error toast as a VolleyError.
			if(response != null && !"".equals(response.trim())){
				try {
					M_FoodInfo foodInfo = collectFragment.parseFoodInfo(response);
					collectFragment.host.openFoodContainer(foodInfo, "M_CollectFragment");
				} catch (JSONException e) {
					e.printStackTrace();
					collectFragment.showToast(collectFragment.getString(R.string.m_request_error));
				}
			}else{
				collectFragment.showToast(collectFragment.getString(R.string.m_error_network));
			}
		}
	}
}
