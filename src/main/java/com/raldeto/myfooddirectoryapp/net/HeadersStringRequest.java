/*
 * A GET string request, built with Volley's three-argument StringRequest constructor, whose
 * headers come from the given map when one is supplied and otherwise from Volley's defaults.
 */
package com.raldeto.myfooddirectoryapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class HeadersStringRequest extends StringRequest
{
	private final Map headers;
	
	HeadersStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,Map headers)
	{
		super(url, listener, errorListener);
		this.headers = headers;
	};

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError{
        return headers == null ? super.getHeaders() : headers;
    }
}
