// Stand-in for ksoap2's HTTP transport (ksoap2 is not served): POSTs the envelope and reads the reply into it.
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
		try (OutputStream out = c.getOutputStream()) {
			out.write(envelope.toXml().getBytes("UTF-8"));
		}
		// An error status throws here before any reply is parsed; ksoap2 instead reads and parses
		// the error stream.
		try (InputStream in = c.getInputStream()) {
			envelope.parse(in);
		}
	}
}
