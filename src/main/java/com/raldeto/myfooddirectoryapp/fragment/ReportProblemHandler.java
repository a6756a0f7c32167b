/*
 * Handles the reply to a problem report. After hiding the loading view it reads resultCode, and on
 * "0" it calls host.openSettings(); any other code toasts the server's resultMessage. A
 * VolleyError or blank body toasts a network error, and unparseable JSON a request error.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeto.myfooddirectoryapp.R;

import org.json.JSONException;
import org.json.JSONObject;

class ReportProblemHandler extends Handler{
	final M_ReportProblemFragment reportProblemFragment;

	ReportProblemHandler(
			M_ReportProblemFragment reportProblemFragment, Looper looper) {
		super(looper);
		this.reportProblemFragment = reportProblemFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hidden before any branch, so the loading view closes whatever the outcome.
		reportProblemFragment.hideLoading();
		if(msg.obj instanceof com.android.volley.VolleyError){
			reportProblemFragment.showToast(reportProblemFragment.getString(R.string.m_error_network));
		}else{
			String result = (String)msg.obj;
			if(result != null && !"".equals(result.trim())){
				try {
					JSONObject resultObj = new JSONObject(result);
					String responseCode = resultObj.optString("resultCode");
					// A missing resultCode reads as "" through optString, so it counts as a
					// failure and toasts whatever resultMessage holds, possibly an empty string.
					if("0".equals(responseCode)){
						reportProblemFragment.host.openSettings();
					}else{
						reportProblemFragment.showToast(resultObj.optString("resultMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					reportProblemFragment.showToast(reportProblemFragment.getString(R.string.m_request_error));
				}
			}else{
				reportProblemFragment.showToast(reportProblemFragment.getString(R.string.m_error_network));
			}
		}
	}
}
