// Stand-in for umeng social's QQ handler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Context context, String appId, String appKey) {
	}

	/** Sets the share title. */
	public void setTitle(String title) {
	}
}
