/*
 * Builds a query string with addParam, runs one GET on the first URL given to execute, and reads
 * the whole body as a single JSON value. doInBackground returns the parsed value or an Exception,
 * and onPostExecute routes it to the handler. All parameters must be added before execute, because
 * the query is read on the background thread.
 */
package com.qualetec.services;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends a GET with the added parameters off the UI thread and hands the JSON answer to the
 * handler on the UI thread.
 */
public class JSONRequestTask extends AsyncTask<String, Void, Object> {

	private final JSONRequestTaskHandler _handler;
	private final StringBuilder _query = new StringBuilder();

	public JSONRequestTask(JSONRequestTaskHandler handler) {
		_handler = handler;
	}

	public void addParam(String name, String value) {
		try {
			// The first parameter opens the query with "?" and later ones join with "&", so
			// ("lat", "4.6") then ("place", "Portal Norte") gives ?lat=4.6&place=Portal+Norte.
			_query.append(_query.length() == 0 ? "?" : "&")
					.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the parsed JSON value, or an Exception when the request fails.
	 */
	@Override
	protected Object doInBackground(String... urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0] + _query).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// getResponseCode sends the request. Any status but 200 returns an error whose message
			// is, for example, "HTTP 500", and the body is not read.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return new Exception("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded only after it has been fully read, so a multi-byte character
			// split across two 4096-byte reads stays whole.
			return new JSONTokener(body.toString("UTF-8")).nextValue();
		} catch (JSONException e) {
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONArray) {
			_handler.onSuccess((JSONArray) result);
		} else if (result instanceof JSONObject) {
			_handler.onSuccess((JSONObject) result);
		} else if (result instanceof Exception) {
			Exception e = (Exception) result;
			_handler.onError(e.getMessage() != null ? e.getMessage() : e.toString());
		} else {
			// This branch takes null from a parse failure and also a bare string, number or
			// boolean that nextValue returns.
			_handler.onError("INVALID_JSON_RESPONSE");
		}
	}
}
