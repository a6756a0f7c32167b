// Stand-in for umeng social's share media (the umeng SDK is not served): text, title, link and image.
package com.umeng.socialize.media;

public abstract class UMediaObject {
	public String content;
	public String title;
	public String url;
	public UMImage image;
}
