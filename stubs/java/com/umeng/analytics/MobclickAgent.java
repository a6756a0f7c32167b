// Stand-in for umeng analytics, which no registry serves: records nothing.
package com.umeng.analytics;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
