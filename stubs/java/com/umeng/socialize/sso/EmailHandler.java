// Stand-in for umeng social's EmailHandler (the umeng SDK is not served): signs in nowhere.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
