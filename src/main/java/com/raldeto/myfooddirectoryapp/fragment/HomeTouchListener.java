/*
 * Observes touches without acting on them, returning false so each event stays unconsumed and the
 * view's own handling still runs.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {

	final M_HomeFragment homeFragment;

	HomeTouchListener(M_HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
        
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
