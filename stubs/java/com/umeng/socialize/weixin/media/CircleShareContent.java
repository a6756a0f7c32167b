// Stand-in for umeng social's CircleShareContent (the umeng SDK is not served).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareContent;

public class CircleShareContent extends ShareContent {
}
