package com.raldeto.myfooddirectoryapp.fragment;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {

	final M_AboutUsFragment fragment;

	AboutUsClickListener(M_AboutUsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Any click on the attached view goes back through host.
		fragment.host.openSettings();
	}
}
