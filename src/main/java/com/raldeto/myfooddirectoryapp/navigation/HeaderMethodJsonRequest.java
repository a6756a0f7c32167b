/*
 * JSON request with an explicit HTTP method that sends caller-supplied headers in place of
 * Volley's defaults.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

class HeaderMethodJsonRequest extends JsonObjectRequest {
    private final Map headers;
    HeaderMethodJsonRequest(int method, String url, JSONObject jsonRequest, Listener listener, ErrorListener errorListener, Map headers) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With a null map the request keeps Volley's default headers instead of sending none.
        return headers == null ? super.getHeaders() : headers;
    }
}
