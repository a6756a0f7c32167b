// Stand-in for umeng social's platform names (the umeng SDK is not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN, DOUBAN
}
