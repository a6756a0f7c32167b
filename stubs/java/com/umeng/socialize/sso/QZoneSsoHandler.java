// Stand-in for umeng social's QZone handler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Context context, String appId, String appKey) {
	}
}
