/*
 * Broadcast receiver owned by the main activity that handles two actions: one opens a fragment
 * chosen by the "response" extra, and the other reads a stored version result and may show an
 * update dialog.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldeto.myfooddirectoryapp.device.AppUtils;

class MainReceiver extends BroadcastReceiver {

	final M_MainActivity activity;

	MainReceiver(final M_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.raldeto.foodapp.M_MainActivity")) {
			String type = intent.getStringExtra("response");
			// The current tab picks the second argument: tabs 0, 1, 3 and 4 map to 100, 102, 103
			// and 104, and any other tab, such as 2, opens nothing.
			switch (activity.currentTab) {
			case 0:
				activity.openFragmentByType(type, 100);
				break;
			case 1:
				activity.openFragmentByType(type, 102);
				break;
			case 3:
				activity.openFragmentByType(type, 103);
				break;
			case 4:
				activity.openFragmentByType(type, 104);
				break;
			}
		}

		// 检查版本返回
		if (action.equals("com.raldeto.foodapp.version")) {
			String value = AppUtils.getPreferenceString(activity.getApplicationContext(), "value");
			String valueDes = AppUtils.getPreferenceString(activity.getApplicationContext(), "valueDes");
			// A stored "01" shows the dialog with false and "02" with true; "00" and any other
			// value show nothing.
			if (!"00".equals(value)) {
				if ("01".equals(value)) {
					activity.showUpdateDialog(valueDes, false);
				}
				if ("02".equals(value)) {
					activity.showUpdateDialog(valueDes, true);
				}
			}
		}
	}
}
