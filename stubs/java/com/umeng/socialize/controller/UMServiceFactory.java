// Stand-in for umeng social's service factory (the umeng SDK is not served).
package com.umeng.socialize.controller;

public class UMServiceFactory {
	/** Returns a share service for the given descriptor. */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
