// Stand-in for umeng social's share image (the umeng SDK is not served).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
	public UMImage(Context context, int resId) {
	}

	/** Sets the link. */
	public void setTargetUrl(String url) {
		this.url = url;
	}

	/** Sets the title. */
	public void setTitle(String title) {
		this.title = title;
	}
}
