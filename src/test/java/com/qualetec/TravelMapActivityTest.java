package com.qualetec;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pellerel.exit.R;
import com.qualetec.activities.TravelActivity;
import com.qualetec.activities.TravelMapActivity;
import com.qualetec.fragments.MapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TravelMapActivityTest extends Harness {

	@Test
	public void drawsTheRouteWithItsMarkersAndInfoWindows() {
		TravelActivity.TRAVEL = options(4.697163, -74.073649, 4.718297, -74.088944).get(0);
		TravelActivity.TRAVEL.setOrigin("Casa");
		TravelActivity.TRAVEL.setDest("Oficina");
		MapFragment.myLatLng = new LatLng(LAT, LNG);
		TravelMapActivity screen = Robolectric.buildActivity(TravelMapActivity.class).setup().get();
		GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mapReport)).getMap();

		assertEquals("18'", text(screen, R.id.timeTextView));
		// The camera must end on the origin's latitude.
		assertEquals(4.697163, map.getCameraPosition().target.latitude, 1e-9);
		List<Integer> icons = new ArrayList<Integer>();
		for (Marker marker : map.getMarkers()) {
			icons.add(marker.getIcon().getResourceId());
		}
		// The user, origin, destination, the first stop of B12 and of E34, then the other 9 stops.
		assertEquals(14, icons.size());
		assertEquals(List.of(R.drawable.poi_ubicacion, R.drawable.poi_peaton, R.drawable.poi_destino), icons.subList(0, 3));
		// There are 14 markers and the first three are fixed, so a span of 11 means the bus icons
		// run from index 3 to 13: 13 - 3 + 1 = 11.
		assertEquals(11, icons.lastIndexOf(R.drawable.poi_bus) - icons.indexOf(R.drawable.poi_bus) + 1);

		// One polyline between each two stops of the same line (4 on B12, 5 on E34), colours alternating.
		List<PolylineOptions> lines = map.getPolylines();
		assertEquals(9, lines.size());
		assertEquals(Color.parseColor("#7bc6bf"), lines.get(0).getColor());
		assertEquals(Color.parseColor("#9bd2ce"), lines.get(1).getColor());
		// Segment 4 has an even index, so it takes the colour of segment 0.
		assertEquals(Color.parseColor("#7bc6bf"), lines.get(4).getColor());
		// Each polyline joins just two points, one stop to the next.
		assertEquals(2, lines.get(0).getPoints().size());

		GoogleMap.InfoWindowAdapter windows = map.getInfoWindowAdapter();
		assertEquals(screen.getString(R.string.origen), text(windows.getInfoWindow(TravelMapActivity.originMarker), R.id.streetTextView));
		assertEquals(screen.getString(R.string.destino), text(windows.getInfoWindow(TravelMapActivity.destMarker), R.id.streetTextView));
		// Index 13 is the last marker, a stop, and its window must show that poi's street.
		Marker stop = map.getMarkers().get(13);
		assertEquals(screen.getPoi(stop).getStreet(), text(windows.getInfoWindow(stop), R.id.streetTextView));
		// The user's own marker gets no custom window.
		assertNull(windows.getInfoWindow(TravelMapActivity.myMarker));
	}
}
