/*
 * Runnable for the launch activity: it starts the navigation screen on a first launch and the main
 * screen otherwise, then finishes the launch activity so Back does not return to it.
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.content.Intent;

class LaunchJumper implements Runnable {

	final M_LaunchActivity activity;

	LaunchJumper(final M_LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		// 判断是否已经首次运行，来决定跳转到【导航页面】，还是【首页】
		if (activity.isFirstLaunch()) {
			intent.setClass(activity, M_NavigationActivity.class);
		} else {
			intent.setClass(activity, M_MainActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

}
