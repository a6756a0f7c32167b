// Stand-in for umeng social's QZoneShareContent (the umeng SDK is not served).
package com.umeng.socialize.media;

public class QZoneShareContent extends ShareContent {
}
