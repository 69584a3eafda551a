/*
 * Callback for JSON requests, with one onSuccess for each response shape, array or object, plus
 * onError.
 */
package com.qualetec.services;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JSONRequestTaskHandler {
	public void onSuccess(JSONArray response);
	public void onSuccess(JSONObject response);
	public void onError(String error);
}
