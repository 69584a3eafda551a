package com.qualetec.services;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.qualetec.interfaces.AddressCallback;

import java.io.IOException;
import java.util.List;

/**
 * Obtener la localización geográfica (colonia, municipio, etc.) de una Latitud y Longitud
 * (latlng)
 */
public class ObtainLocation extends AsyncTask<Void, Void, Address> {
    /**
     * Reverse-geocodes one coordinate off the UI thread and reports to the callback.
     */
    private LatLng _latLng;
    private Activity _activity;
    private final AddressCallback _callback;

    public ObtainLocation(Activity activity, LatLng latLng, AddressCallback callback) {
        this._latLng = latLng;
        this._activity = activity;
        this._callback = callback;
    }
    @Override
    protected Address doInBackground(Void... params) {
        Geocoder geoCoder = new Geocoder(this._activity);
        try {
            // Asks for at most one match. A null or empty list or an IOException all end in a
            // null result.
            List<Address> matches = geoCoder.getFromLocation(_latLng.latitude, _latLng.longitude, 1);
            Address address = (matches == null || matches.isEmpty()) ? null : matches.get(0);
            if(address != null) {
                return address;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPostExecute(final Address result) {
        super.onPostExecute(result);
        // Delivered on the UI thread: a null result (no match or a failed lookup) goes to
        // onError.
        if(result == null) {
            // El servicio no funcionó correctamente
            this._activity.runOnUiThread(new Runnable() {
                public void run() {
                    _callback.onError();
                }
            });
        } else {
            this._activity.runOnUiThread(new Runnable() {
                public void run() {
                    _callback.onSuccess(result);
                }
            });
        }
    }
}
