/*
 * Drives TravelsActivity, the list of trip options between the points placed in the static
 * ComoActivity.TRAVEL. The screen shows a dialog while the options load. It heads itself with the
 * origin, or the origin's coordinates, and the destination, and lists one row per option with leg
 * icons built from its pois. Clicking a row hands the chosen Travel to TravelActivity through its
 * static TRAVEL. The second test covers a missing network, the swap button that exchanges origin
 * and destination and asks again, and an answer with no options.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.R;
import com.qualetec.activities.ComoActivity;
import com.qualetec.activities.TravelActivity;
import com.qualetec.activities.TravelsActivity;
import com.qualetec.comparator.DistanceComparator;
import com.qualetec.model.Travel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TravelsActivityTest extends Harness {

	/**
	 * Reads which drawable resource an ImageView shows, through its Robolectric shadow.
	 */
	private static int icon(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheOptionsWithTheirLegsAndOpensOne() {
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.697163, -74.09702));
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.697163, -74.073649));
		ComoActivity.TRAVEL.setDest("Barrio Los Sauces");
		TravelsActivity screen = Robolectric.buildActivity(TravelsActivity.class).setup().get();
		// The dialog is already showing once setup returns and is gone after settle(), so the
		// loading finishes after setup.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No origin name is set, so the header shows the coordinates. Here "4.697163, -74.09702"
		// appears as "4.697163, -74.0970", losing the last digit; the last test checks that a
		// short pair stays whole.
		assertEquals("4.697163, -74.0970", text(screen, R.id.travelOrigin));
		assertEquals("Barrio Los Sauces", text(screen, R.id.travelDest));

		ListView list = (ListView) screen.findViewById(R.id.travelsList);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(" 11'", text(row, R.id.timeTextView));
		assertEquals("2.59km", text(row, R.id.distanceTextView));
		LinearLayout legs = (LinearLayout) row.findViewById(R.id.recorridoIcons);
		// Six children: the first four are the walk icon, an arrow, the bus icon and the line B12,
		// and the last is the closing walk.
		assertEquals(6, legs.getChildCount());
		assertEquals(Arrays.asList(R.drawable.peaton_icon, R.drawable.arrow_go_gray, R.drawable.bus_icon),
				Arrays.asList(icon(legs.getChildAt(0)), icon(legs.getChildAt(1)), icon(legs.getChildAt(2))));
		assertEquals("B12", ((TextView) legs.getChildAt(3)).getText().toString());
		assertEquals(R.drawable.peaton_icon, icon(legs.getChildAt(5)));
		// The second option rides the BRT, so its vehicle icon differs and the row shows just T1
		// as the line.
		LinearLayout brt = (LinearLayout) list.getAdapter().getView(1, null, list).findViewById(R.id.recorridoIcons);
		assertEquals(R.drawable.icon_bus_guadania, icon(brt.getChildAt(2)));
		assertEquals("T1", ((TextView) brt.getChildAt(3)).getText().toString());

		// Options arriving at the same minute are equal, not ordered both ways.
		Travel option = (Travel) list.getAdapter().getItem(0);
		assertEquals(0, new DistanceComparator().compare(option, option));

		// Clicking row 0 must start TravelActivity with that option in TravelActivity.TRAVEL. The
		// option carries the destination name, and its last poi time is 11, the same 11 the row
		// shows.
		shadowOf(list).performItemClick(0);
		assertEquals(TravelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Barrio Los Sauces", TravelActivity.TRAVEL.getDest());
		assertEquals(11, TravelActivity.TRAVEL.getPois().get(TravelActivity.TRAVEL.getPois().size() - 1).getTime());
	}

	@Test
	public void anErrorOrNoOptionAlertsAndTheSwapAsksAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The real network info is kept so it can be put back before the swap; a null active
		// network means no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.697163, -74.073649));
		ComoActivity.TRAVEL.setOrigin("Barrio Los Sauces");
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.697163, -74.09702));
		TravelsActivity screen = Robolectric.buildActivity(TravelsActivity.class).setup().get();
		settle();
		assertEquals(screen.getString(R.string.no_connection), latestAlert());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The swap exchanges the ends: "Barrio Los Sauces" moves to the destination and the origin
		// is headed by coordinates again.
		screen.findViewById(R.id.intercambiarBtt).performClick();
		settle();
		assertEquals("4.697163, -74.0970", text(screen, R.id.travelOrigin));
		assertEquals("Barrio Los Sauces", text(screen, R.id.travelDest));
		assertEquals(-74.073649, ComoActivity.TRAVEL.getLatLngDest().longitude, 1e-9);
		ListView list = (ListView) screen.findViewById(R.id.travelsList);
		assertEquals(2, list.getAdapter().getCount());

		// A pair of points with no option between them: after the swap asks again, the list
		// empties and the not-found alert shows.
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.750583, -74.031148));
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.74159, -74.040171));
		screen.findViewById(R.id.intercambiarBtt).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(screen.getString(R.string.notravelsfound), latestAlert());
	}

	@Test
	public void shortCoordinatesHeadTheScreenWhole() {
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.7, -74.1));
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.71, -74.08));
		TravelsActivity screen = Robolectric.buildActivity(TravelsActivity.class).setup().get();
		assertEquals("4.7, -74.1", text(screen, R.id.travelOrigin));
	}
}
