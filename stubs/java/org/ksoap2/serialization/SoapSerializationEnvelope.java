// Stand-in for ksoap2's SOAP 1.1 envelope (ksoap2 is not served): writes the request, reads the reply's result.
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** The properties take the method's namespace. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private Object response;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The text of the reply's result. */
	public Object getResponse() {
		return response;
	}

	/** The request as SOAP 1.1 XML. */
	public String toXml() {
		String p = dotNet ? "" : "n0:";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><")
				.append(p).append(bodyOut.name).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (Map.Entry<String, Object> e : bodyOut.properties.entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue()))).append("</").append(e.getKey()).append('>');
		}
		return sb.append("</").append(p).append(bodyOut.name).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads a reply: the text of the first element inside the body's response element. */
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(in);
		response = firstElement(firstElement(doc.getElementsByTagNameNS(ENV, "Body").item(0))).getTextContent();
	}

	private static Node firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
