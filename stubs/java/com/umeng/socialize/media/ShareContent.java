// Stand-in for umeng social's per-platform share content (the umeng SDK is not served).
package com.umeng.socialize.media;

public class ShareContent extends UMediaObject {
	/** Sets the text. */
	public void setShareContent(String content) {
		this.content = content;
	}

	/** Sets the title. */
	public void setTitle(String title) {
		this.title = title;
	}

	/** Sets the image. */
	public void setShareImage(UMImage image) {
		this.image = image;
	}

	/** Sets the link. */
	public void setTargetUrl(String url) {
		this.url = url;
	}
}
