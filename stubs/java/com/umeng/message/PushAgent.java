// Stand-in for umeng push, which no registry serves: receives nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
