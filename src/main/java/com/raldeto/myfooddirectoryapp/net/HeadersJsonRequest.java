/*
 * A Volley JSON-object request that sends a caller-chosen header map in place of the default one.
 * Its constructor leaves the HTTP method to JsonObjectRequest, which picks GET for a null body and
 * POST otherwise.
 */
package com.raldeto.myfooddirectoryapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

class HeadersJsonRequest extends JsonObjectRequest
{
	private final Map headers;
	
	HeadersJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Map headers)
	{
		super(url, jsonRequest, listener, errorListener);
		this.headers = headers;
		
	};

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError{
        // A null map falls back to Volley's default headers; a non-null map is returned as the
        // same reference, with its raw entries unchecked.
        return headers == null ? super.getHeaders() : headers;
    }
}
