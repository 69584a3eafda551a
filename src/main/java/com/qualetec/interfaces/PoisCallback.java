/*
 * Callback that delivers a list of Poi on success, or a CustomError on failure.
 */
package com.qualetec.interfaces;

import com.qualetec.model.CustomError;
import com.qualetec.model.Poi;

import java.util.ArrayList;

public interface PoisCallback {
	public void onSuccess(ArrayList<Poi> pois);
	public void onError(CustomError error);
}
