// Stand-in for umeng social's platform sign-in handler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/** Adds the platform to the share board. */
	public void addToSocialSDK() {
	}

	/** Takes an activity result of the platform's sign-in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
