package com.raldeto.myfooddirectoryapp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.raldeto.myfooddirectoryapp.device.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the version-check reply for M_Service. On success it saves the reply to preferences and
 * announces it by broadcast.
 */
class ServiceVersionHandler extends Handler {

	final M_Service service;
	
	ServiceVersionHandler(final M_Service service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// A message whose obj is a VolleyError is dropped here. Only a non-blank String goes on to JSON
		// parsing.
		if (msg.obj instanceof VolleyError) {
			return;
		}
		String response = (String) msg.obj;
		if (response == null || "".equals(response.trim())) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Only resultCode "0" saves anything or broadcasts. Other codes and unparsable JSON
			// leave the stored values as they were.
			if ("0".equals(jsonObject.optString("resultCode"))) {
				SharedPreferences.Editor spEditor = AppUtils.getPreferencesEditor(service.getApplicationContext());
				spEditor.putString("value", jsonObject.optString("value"));
				spEditor.putString("valueDes", jsonObject.optString("valueDes"));
				// The commit must come before the broadcast, because the receiver reads these keys
				// back from preferences.
				spEditor.commit();

				long currentTime = System.currentTimeMillis();
				// 发送广播
				final Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("com.raldeto.foodapp.version");
				// If the reply arrives less than 2500 ms after service.startTime, the broadcast is
				// posted on this handler 1800 ms later, so the main thread goes on (the launch
				// screen can open the main screen, whose receiver shows it). For example, a reply
				// at 1000 ms is broadcast at about 2800 ms.
				if (currentTime - service.startTime < 2500) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							service.sendBroadcast(broadCastIntent);
						}
					}, 1800);
				} else {
					service.sendBroadcast(broadCastIntent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
