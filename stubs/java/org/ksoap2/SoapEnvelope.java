// Stand-in for ksoap2's envelope constants (ksoap2 is not served); only SOAP 1.1 is written.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
