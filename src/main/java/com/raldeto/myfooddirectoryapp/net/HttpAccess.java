/*
 * Sends synchronous requests with the Apache HTTP client: post sends headers only, postForm adds a
 * UTF-8 form body, and get takes just a URL. Each returns the response body only for status 200,
 * and null for any other status or any exception, so callers see the same null for every failure.
 * replaceIgnoreCase is a separate string helper and shares nothing with the network methods.
 */
package com.raldeto.myfooddirectoryapp.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP helpers. Each call builds its own DefaultHttpClient, shut down when the call
 * ends, and blocks the calling thread until a response arrives or a timeout expires.
 */
public class HttpAccess {

	private static final String LOG_TAG = "HttpAccess";
	/**
	 * This value is used both as the connection timeout and as the socket read timeout, so a call
	 * can wait up to 10000 ms to connect and then up to 10000 ms between incoming data.
	 */
	private static final int TIMEOUT_MS = 10000; // 10 seconds timeout for HTTP
													// access

	public static String post(String url, Map<String, String> headerMap) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			// A null headerMap throws inside the try; the catch logs it and the method returns
			// null.
			for (String key : headerMap.keySet()) {
				httpPost.addHeader(key, headerMap.get(key));
			}

			// Timeouts are set on the client's params before execute so that this request uses
			// them.
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);

			HttpResponse response = httpClient.execute(httpPost);
			// Only 200 counts as success; any other code, such as 201 or 404, is logged and null
			// is returned.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				return EntityUtils.toString(httpEntity);

			} else {
				Log.e(LOG_TAG, "Error Response: "
						+ response.getStatusLine().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Exception: " + e.getLocalizedMessage());
		} finally {
			// This also runs after the return inside the try, so the connection manager is shut
			// down on success, on an error status and on an exception alike.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	public static String postForm(String url, Map<String, String> headerMap,
			Map<String, String> formData) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			// Unlike post, this method allows a null headerMap, which simply adds no headers.
			if (headerMap != null) {
				for (String key : headerMap.keySet()) {
					httpPost.addHeader(key, headerMap.get(key));
				}
			}

			// Each formData entry becomes one name-value pair; a null formData throws inside the
			// try and ends in a null result.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			for (String key : formData.keySet()) {
				nvps.add(new BasicNameValuePair(key, formData.get(key)));
			}
			// The body is URL-encoded as UTF-8, so for example {q="a b"} is sent as q=a+b.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);

			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				return EntityUtils.toString(httpEntity);

			} else {
				Log.e(LOG_TAG, "Error Response: "
						+ response.getStatusLine().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Exception: " + e.getLocalizedMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	public static String get(String url) {
		HttpGet httpGet = new HttpGet(url);
		// result starts as null and is set only on a 200, so every other path returns null.
		String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {

			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				result = EntityUtils.toString(httpEntity);
			} else {
				Log.e(LOG_TAG, "Error Response: "
						+ response.getStatusLine().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Exception: " + e.getLocalizedMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * regex is treated as a regular expression, not a literal, and the (?i) prefix makes it
	 * case-insensitive. For example, regex "abc", replacement "x" and orgString "ABCabc" give
	 * "xx". The replacement keeps replaceAll's meaning for $ group references and backslashes.
	 */
	public static String replaceIgnoreCase(String regex, String replacement,
			String orgString) {

		Pattern p_script = Pattern.compile("(?i)" + regex);
		Matcher m_script = p_script.matcher(orgString);
		// When nothing matches, orgString itself is returned without calling replaceAll.
		if (m_script.find()) {
			return orgString.replaceAll("(?i)" + regex, replacement);
		}

		return orgString;

	}
}
