/*
 * Builds a new MarkerOptions on each call, placed at the given LatLng and drawn with the poi_bus
 * drawable resource. No instance is shared between calls, so a caller may change the returned
 * options freely.
 */
package com.qualetec.markers;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellerel.exit.R;

public abstract class BusMarker {
    /**
     * @param myLatLng
     * @return MarkerOptions
     */
    public static MarkerOptions getMarkerOptions(LatLng myLatLng)
    {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(myLatLng);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.poi_bus);
        markerOptions.icon(icon);
        return markerOptions;
    }
}
