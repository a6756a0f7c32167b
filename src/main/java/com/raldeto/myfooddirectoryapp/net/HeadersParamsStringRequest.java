/*
 * A Volley string request with a caller-chosen method and optional header and form maps, each
 * replacing Volley's default only when non-null. StringRequestSender.addStringRequestWithMethod
 * builds it, and FoodApi sends every call through that path.
 */
package com.raldeto.myfooddirectoryapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class HeadersParamsStringRequest extends StringRequest {  
    private final Map headers;  
    private final Map params;  
  
    HeadersParamsStringRequest(int method, String url,  
            Response.Listener<String> listener,  
            Response.ErrorListener errorListener, Map headers, Map params) {  
        super(method, url, listener, errorListener);  
        this.headers = headers;  
        this.params = params;  
    }  
  
    @Override  
    public Map<String, String> getHeaders() throws AuthFailureError{  
        return headers == null ? super.getHeaders() : headers;  
    }  
  
    @Override  
    protected Map<String, String> getParams() throws AuthFailureError{  
        // With params null the superclass default applies and no form body is sent; a map is
        // form-encoded by Volley into the body of a POST or PUT.
        return params == null ? super.getParams() : params;  
    }  
}
