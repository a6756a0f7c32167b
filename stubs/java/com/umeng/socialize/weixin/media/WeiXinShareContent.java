// Stand-in for umeng social's WeiXinShareContent (the umeng SDK is not served).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareContent;

public class WeiXinShareContent extends ShareContent {
}
