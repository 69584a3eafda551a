/*
 * Opens SelectMapActivity in destination mode and in origin mode. For each mode it checks the
 * title and help text, the camera's starting point, and the marker icon. It also checks that
 * choosing a point writes it into ComoActivity.TRAVEL, sets RESULT_OK, and finishes the activity.
 * The map is read from the mapReport fragment so the camera and markers can be checked directly.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.R;
import com.qualetec.activities.ComoActivity;
import com.qualetec.activities.SelectMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SelectMapActivityTest extends Harness {

	private SelectMapActivity picker;
	private GoogleMap map;

	/**
	 * The select_type extra chooses the mode, SELECT_ORIGIN or SELECT_DEST.
	 */
	private void open(String selectType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMapActivity.class)
				.putExtra("select_type", selectType);
		picker = Robolectric.buildActivity(SelectMapActivity.class, intent).setup().get();
		map = ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.mapReport)).getMap();
	}

	@Test
	public void destinationStartsAtItsSavedPointAndALongPressPicksAndReturns() {
		// A saved destination makes the picker open on it, marked with the destination icon.
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.7, -74.08));
		open(SelectMapActivity.SELECT_DEST);
		assertEquals(picker.getString(R.string.selectdest),
				text(picker.getSupportActionBar().getCustomView(), R.id.backBarTittle));
		assertEquals(picker.getString(R.string.howtoselectdest), text(picker, R.id.selectHelpText));
		assertEquals(4.7, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(R.drawable.poi_destino, map.getMarkers().get(0).getIcon().getResourceId());

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.71, -74.09), 14.0f));
		// The camera was moved before the long press, so the chosen point is the camera target,
		// 4.71, not the starting point.
		picker.getSupportFragmentManager().findFragmentById(R.id.mapReport).getView().performLongClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(4.71, ComoActivity.TRAVEL.getLatLngDest().latitude, 1e-9);
	}

	@Test
	public void originStartsAtTheDeviceLocationElseTheFallbackAndBackReturnsIt() {
		// With no saved origin and no device location, the picker opens at the fallback position
		// with the user icon.
		open(SelectMapActivity.SELECT_ORIGIN);
		assertEquals(picker.getString(R.string.howtoselect), text(picker, R.id.selectHelpText));
		assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(R.drawable.poi_ubicacion, map.getMarkers().get(0).getIcon().getResourceId());
		// The back button also returns RESULT_OK and stores the current point as the origin.
		picker.getSupportActionBar().getCustomView().findViewById(R.id.backBtt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(LAT, ComoActivity.TRAVEL.getLatLngOrigin().latitude, 1e-9);

		Location device = new Location(LocationManager.GPS_PROVIDER);
		device.setLatitude(4.705);
		device.setLongitude(-74.07);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
		// The origin stored by the back press is cleared, so the reopened picker starts from the
		// device location at 4.705 instead.
		ComoActivity.TRAVEL.setLatLngOrigin(null);
		open(SelectMapActivity.SELECT_ORIGIN);
		assertEquals(4.705, map.getCameraPosition().target.latitude, 1e-9);
	}
}
