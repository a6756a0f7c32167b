// Stand-in for ksoap2's SoapObject (ksoap2 is not served): a SOAP call, its method and its properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}
}
