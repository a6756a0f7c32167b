/*
 * Dialog button handler that dismisses the dialog and then asks the main activity to open the app
 * store.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

	final M_MainActivity activity;

	MainDismissListener(final M_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openAppStore();
	}
}
