/*
 * Callback that delivers the parsed Travel objects on success, or a CustomError describing the
 * failure.
 */
package com.qualetec.interfaces;

import com.qualetec.model.CustomError;
import com.qualetec.model.Travel;

import java.util.ArrayList;

public interface TravelCallback {
	public void onSuccess(ArrayList<Travel> travels);
	public void onError(CustomError error);
}
