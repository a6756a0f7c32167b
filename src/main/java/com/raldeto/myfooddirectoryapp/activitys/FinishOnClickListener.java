/*
 * Dialog button handler for the main activity: it always dismisses the dialog, and finishes the
 * activity too when built with the finish flag set.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final M_MainActivity activity;
	
	private final boolean finishOnClick;

	FinishOnClickListener(final M_MainActivity activity, boolean finish) {
		this.activity = activity;
		this.finishOnClick = finish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClick) {
			activity.finish();
		}
	}
}
