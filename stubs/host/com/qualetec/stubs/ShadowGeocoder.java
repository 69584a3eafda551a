/*
 * Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder, registered
 * for every run in robolectric.properties. Both lookups answer with the addresses that the run gave
 * it through setAddresses, at most the number asked for, and null when it has none (the platform's
 * Geocoder may answer a lookup with no match or no backend service either way).
 */
package com.qualetec.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    private static final List<Address> addresses = new ArrayList<Address>();

    public static void setAddresses(Address... given) {
        addresses.clear();
        addresses.addAll(Arrays.asList(given));
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return first(maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return first(maxResults);
    }

    private static List<Address> first(int maxResults) {
        if (addresses.isEmpty()) return null;
        return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}
