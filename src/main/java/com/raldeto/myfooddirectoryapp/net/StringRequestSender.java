/*
 * Static helpers that wrap a listener pair in a string request and queue it; FoodApi sends all its
 * calls through addStringRequestWithMethod.
 */
package com.raldeto.myfooddirectoryapp.net;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.Map;

public class StringRequestSender
{
	public static void addStringRequest(RequestQueue requestQueue, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map headers)
	{
        // No method is passed, so the request is a GET with no body.
        HeadersStringRequest request = new HeadersStringRequest(url, listener, errorListener, headers);  
        // 将请求加入全局的请求Queue对象中  
        requestQueue.add(request);  
	}
	
	public static void addStringRequestWithMethod(RequestQueue requestQueue, String url, int method, Response.Listener<String> listener, Response.ErrorListener errorListener, Map headers, Map params)
	{
		// method is a Volley Request.Method constant, and headers and params may each be null to
		// keep Volley's defaults.
		HeadersParamsStringRequest request = new HeadersParamsStringRequest(method, url, listener, errorListener, headers, params);  
		// 将请求加入全局的请求Queue对象中  
		requestQueue.add(request);  
	}

}
