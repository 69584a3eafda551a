package com.qualetec.interfaces;

import android.location.Address;

/**
 * Interfaz para la notificación de localizaciones obtenidas
 */
public interface AddressCallback {
	/**
	 * onSuccess may receive a null address when geocoding finds nothing.
	 */
	public void onSuccess(Address address);
	public void onError();
}
