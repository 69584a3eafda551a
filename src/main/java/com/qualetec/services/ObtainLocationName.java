/*
 * Looks up an Address for a place name with Android's Geocoder off the UI thread, then hands the
 * result to an AddressCallback on the UI thread. The caller constructs the task with the activity,
 * the name and the callback, then calls execute(). doInBackground runs first, and onPostExecute
 * delivers its result.
 */
package com.qualetec.services;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.qualetec.interfaces.AddressCallback;

import java.io.IOException;
import java.util.List;

/**
 * Obtener la dirección a partir del nombre de un lugar
 */
public class ObtainLocationName extends AsyncTask<Void, Void, Address> {
    private String _locationName;
    /**
     * The activity serves as the Geocoder context and also posts the callback onto its UI thread.
     */
    private Activity _activity;
    private final AddressCallback _callback;

    public ObtainLocationName(Activity activity, String locationName, AddressCallback callback) {
        this._locationName = locationName;
        this._activity = activity;
        this._callback = callback;
    }
    @Override
    protected Address doInBackground(Void... params) {
        Geocoder geoCoder = new Geocoder(this._activity);
        try {
            // Asks for at most one match. No match (a null or empty list) or an IOException returns
            // null.
            List<Address> matches = geoCoder.getFromLocationName(_locationName, 1);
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
        if(result == null) {
            // El servicio no funcionó correctamente
            this._activity.runOnUiThread(new Runnable() {
                public void run() {
                    _callback.onSuccess(result);
                }
            });
        } else {
            // onPostExecute already runs on the UI thread, so runOnUiThread calls the callback
            // straight away.
            this._activity.runOnUiThread(new Runnable() {
                public void run() {
                    _callback.onSuccess(result);
                }
            });
        }
    }
}
