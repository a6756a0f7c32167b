// Stand-in for umeng social's WeChat handler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** Marks the handler as the moments one. */
	public void setToCircle(boolean circle) {
	}
}
