// Stand-in for kobjects' Base64 (not served): java.util.Base64 does the work.
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
