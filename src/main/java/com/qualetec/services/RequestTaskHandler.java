/*
 * Callback that receives a raw string response on success, or an error message.
 */
package com.qualetec.services;

public interface RequestTaskHandler {
	public void onSuccess(String response);
	public void onError(String error);
}
