// Stand-in for umeng social's per-platform share content (the umeng SDK is not served).
package com.umeng.socialize.media;

public class ShareContent extends UMediaObject {
	/** Sets the text. */
	public void d(String content) {
		this.content = content;
	}

	/** Sets the title. */
	public void a(String title) {
		this.title = title;
	}

	/** Sets the image. */
	public void a(UMImage image) {
		this.image = image;
	}

	/** Sets the link. */
	public void b(String url) {
		this.url = url;
	}
}
