/*
 * Returns true for every touch, so the view it is attached to consumes all touch events itself.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

	final M_ClassifyFragment fragment;

	TouchConsumeListener(M_ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return true;
	}

}
