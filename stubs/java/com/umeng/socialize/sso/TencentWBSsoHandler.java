// Stand-in for umeng social's TencentWBSsoHandler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
