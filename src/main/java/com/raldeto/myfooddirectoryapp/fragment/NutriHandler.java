/*
 * Handles like replies for the nutrition fragment. A CLICK_LIKE reply goes to parseLikeResult and
 * a GET_CLICK_LIKE reply goes to parseLikeCount. Any other message code is ignored. A VolleyError
 * or blank body gives the network-error toast, and a JSONException from either parse method gives
 * the request-error toast.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;

import org.json.JSONException;

class NutriHandler extends Handler{
	final M_NutriFragment nutriFragment;

	NutriHandler(M_NutriFragment nutriFragment, Looper looper) {
		super(looper);
		this.nutriFragment = nutriFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// No loading view is hidden here. Only the toasts react to failure, a malformed reply included.
		if (msg.obj instanceof com.android.volley.VolleyError) {
			nutriFragment.showToast(nutriFragment
					.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response != null && !"".equals(response.trim())) {
				try {
					switch (msg.what) {
					case AppConstants.CLICK_LIKE:
						nutriFragment.parseLikeResult(response);
						break;
					case AppConstants.GET_CLICK_LIKE:
						nutriFragment.parseLikeCount(response);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					nutriFragment.showToast(nutriFragment.getString(R.string.m_request_error));
				}
			} else {
				nutriFragment.showToast(nutriFragment.getString(R.string.m_error_network));
			}
		}
	}
	
}
