/*
 * Builds header-carrying JSON requests and adds them to a Volley queue, where Volley runs them and
 * calls the given listeners.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {

    public static void addJsonRequest(RequestQueue rq, String url, Listener<JSONObject> listener, ErrorListener errorListener, Map headers){
        // With a null body, JsonObjectRequest's method-less constructor issues a GET.
        rq.add(new HeaderJsonRequest(url, null, listener, errorListener, headers));
    }
    /**
     * The caller chooses the HTTP method, such as a Volley Request.Method constant; headers follow
     * the same null fallback as the plain request.
     */
    public static void addJsonRequestWithMethod(RequestQueue rq, String url, int method, Listener<JSONObject> listener, ErrorListener errorListener, Map headers, Map params){
        // params become the JSON body; a null map sends no body.
        rq.add(new HeaderMethodJsonRequest(method, url, params == null ? null : new JSONObject(params), listener, errorListener, headers));
    }

}
