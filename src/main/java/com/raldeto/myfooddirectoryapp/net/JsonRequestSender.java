/*
 * Static helpers that build a JSON-object request and add it to the given queue; the reply reaches
 * the listener as a JSONObject.
 */
package com.raldeto.myfooddirectoryapp.net;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class JsonRequestSender
{
	public static void addJsonRequest(RequestQueue requestQueue, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map headers)
	{
        // The body is always null here, so JsonObjectRequest's four-argument constructor chooses
        // GET.
        HeadersJsonRequest request = new HeadersJsonRequest(url, null, listener, errorListener, headers);  
        // 将请求加入全局的请求Queue对象中  
        requestQueue.add(request);  
	}
	
	/**
	 * Sends with the given Volley method, with params as the JSON body (none for a null map).
	 */
	public static void addJsonRequestWithMethod(RequestQueue requestQueue, String url, int method, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map headers, Map params)
	{
		// Each map entry becomes a top-level key of the body; for example, {foodId="7"} is sent as
		// {"foodId":"7"}.
		MethodHeadersJsonRequest request = new MethodHeadersJsonRequest(method, url, params == null ? null : new JSONObject(params), listener, errorListener, headers);  
		// 将请求加入全局的请求Queue对象中  
		requestQueue.add(request);  
	}

}
