/*
 * Launches MainActivity with its MapFragment and checks the map screen end to end. It covers the
 * loading dialog and address lookup on start, stop markers around the camera with the user's
 * marker last, and info windows. It also checks that GPS updates move only the marker, that camera
 * moves reload stops, that the position button works, and that location updates end on destroy.
 * The second test covers the offline fallback. The controller is kept so the activity can be
 * destroyed.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.activities.MainActivity;
import com.qualetec.fragments.MapFragment;
import com.qualetec.stubs.ShadowGeocoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapScreenTest extends Harness {

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private MapFragment fragment;
	private GoogleMap map;

	/**
	 * The tests set up location and network before calling this, because the activity reads them
	 * when it is created.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		fragment = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
		map = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapReport)).getMap();
	}

	private static Location gps(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Marker icons are listed in the map's marker order, and the assertions depend on that order.
	 */
	private List<Integer> icons() {
		List<Integer> icons = new ArrayList<Integer>();
		for (Marker marker : map.getMarkers()) {
			icons.add(marker.getIcon().getResourceId());
		}
		return icons;
	}

	@Test
	public void showsTheUserTheStopsAroundTheCameraAndFollowsTheGps() {
		ShadowGeocoder.setAddresses(address("Calle 77 # 82-05", LAT, LNG));
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// This last known fix becomes the user's position and the first camera target.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(4.697163, -74.085199));
		launch();
		// The loading dialog is showing right after launch and closes only once the background
		// requests finish in settle().
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The address comes from ShadowGeocoder, set just before launch.
		assertEquals("Calle 77 # 82-05", ExitApp.getAddr().getAddressLine(0));

		// Four bus stops and one BRT station within 500 m, then the user's own marker.
		assertEquals(List.of(R.drawable.poi_bus, R.drawable.poi_bus, R.drawable.poi_bus, R.drawable.poi_bus,
				R.drawable.poi_line, R.drawable.poi_ubicacion), icons());
		// The user's marker is added after the five stop markers.
		assertSame(fragment.myMarker, map.getMarkers().get(5));
		assertEquals(-74.085199, fragment.myMarker.getPosition().longitude, 1e-9);

		// A stop's window shows the stored address as its street and the stop's station name. The
		// user's marker gets null, so it has no custom window.
		View window = map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(0));
		assertEquals("Calle 77 # 82-05", text(window, R.id.streetTextView));
		assertTrue(text(window, R.id.stationTextView).contains("Plaza Santa Rosalía"));
		assertNull(map.getInfoWindowAdapter().getInfoWindow(fragment.myMarker));

		// A GPS update moves the marker, not the camera.
		shadowOf(locations).simulateLocation(gps(4.7154, -74.0795));
		settle();
		assertEquals(4.7154, fragment.myMarker.getPosition().latitude, 1e-9);
		// The camera stays on the first fix at 4.697163.
		assertEquals(4.697163, map.getCameraPosition().target.latitude, 1e-9);

		// A camera move asks for the stops there: none far away.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.80, -74.00), 14.0f));
		// The move triggers a new stop request there. Earlier stop markers are removed, and
		// nothing is returned so far away.
		settle();
		assertEquals(List.of(R.drawable.poi_ubicacion), icons());

		// The position button recentres on the user, keeping the zoom, and the stops come back.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.80, -74.00), 16.0f));
		main.findViewById(R.id.myPositionBtt).performClick();
		settle();
		// The camera goes to the latest fix, 4.7154, not the first fix, and keeps the zoom of 16
		// set just before.
		assertEquals(4.7154, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(16.0f, map.getCameraPosition().zoom, 0);
		assertTrue(icons().contains(R.drawable.poi_bus));

		// Leaving the screen for good ends the GPS updates.
		controller.destroy();
		// The fragment itself is the registered location listener.
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(fragment));
	}

	@Test
	public void withoutNetworkOrAddressTheFallbackShowsAToastAndAnAlert() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes every request end as NO_CONNECTION.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launch();
		settle();
		// No location was set, so the marker sits at the fallback position.
		assertEquals(LAT, fragment.myMarker.getPosition().latitude, 1e-9);
		assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		// Harness cleared the geocoder addresses, so the address lookup fails and alerts.
		assertEquals(main.getString(R.string.errorgettingaddr), latestAlert());
	}
}
