// Stand-in for umeng social's SinaSsoHandler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
