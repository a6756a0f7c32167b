// Stand-in for umeng social's QQShareContent (the umeng SDK is not served).
package com.umeng.socialize.media;

public class QQShareContent extends ShareContent {
}
