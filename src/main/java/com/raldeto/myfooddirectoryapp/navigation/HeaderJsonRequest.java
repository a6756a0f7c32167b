/*
 * JSON request that sends caller-supplied HTTP headers and otherwise behaves like Volley's
 * JsonObjectRequest with its default method.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

class HeaderJsonRequest extends JsonObjectRequest {
    private final Map headers;

    HeaderJsonRequest(String url, JSONObject jsonRequest, Listener listener, ErrorListener errorListener, Map headers) {
        super(url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, so passing no headers is allowed.
        return headers == null ? super.getHeaders() : headers;
    }
}
