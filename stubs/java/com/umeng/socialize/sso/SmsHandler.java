// Stand-in for umeng social's SmsHandler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
