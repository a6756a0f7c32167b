package com.raldeto.myfooddirectoryapp.navigation;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {

    /**
     * A null headers map keeps Volley's default headers, and the request body is always null, so
     * this always issues the default method.
     */
    public static void addJsonRequest(RequestQueue rq, String url, Listener<JSONObject> listener, ErrorListener errorListener, Map headers){
        rq.add(new HeaderJsonRequest(url, null, listener, errorListener, headers));
    }
    public static void addJsonRequestWithMethod(RequestQueue rq, String url, int method, Listener<JSONObject> listener, ErrorListener errorListener, Map headers, Map params){
        // The JSON body is always null here, so the request carries no body whatever method is
        // given.
        rq.add(new HeaderMethodJsonRequest(method, url,null, listener, errorListener, headers));
    }

}
