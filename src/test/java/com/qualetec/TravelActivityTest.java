/*
 * Drives TravelActivity, the screen that lists the steps of one trip option. Each test puts a
 * Travel into the static TravelActivity.TRAVEL and builds the activity. open() then renders every
 * row of the steps list through its adapter and records each row's icon resource and its
 * description and time text. The tests check those icons and texts for a change at one station, a
 * change between two stations apart, a trip that never changes line, and a walk to a BRT station.
 * JUnit makes a new instance for each test method, so icons and texts start empty every time.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellerel.exit.R;
import com.qualetec.activities.TravelActivity;
import com.qualetec.activities.TravelMapActivity;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TravelActivityTest extends Harness {

	private TravelActivity screen;
	private final List<Integer> icons = new ArrayList<Integer>();
	private final List<String> texts = new ArrayList<String>();

	/** Opens the steps of a trip option, as the options list does. */
	private void open(Travel travel) {
		travel.setOrigin("Casa");
		travel.setDest("Oficina");
		// The activity reads its trip from this static field, so it must be set before
		// buildActivity. Origin and destination are set first because the rows show them.
		TravelActivity.TRAVEL = travel;
		screen = Robolectric.buildActivity(TravelActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.stepsList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the old view makes the adapter build each row fresh rather than
			// recycle one.
			View row = list.getAdapter().getView(i, null, list);
			icons.add(shadowOf(((ImageView) row.findViewById(R.id.steptypeView)).getDrawable()).getCreatedFromResId());
			// Each entry is "description | time", so a check can look at either side of the " | ".
			texts.add(text(row, R.id.stepDesc) + " | " + text(row, R.id.stepTime));
		}
	}

	@Test
	public void showsTheTotalsAndTheStepsOfAChangeAtTheSameStation() {
		open(options(4.697163, -74.09702, 4.716139, -74.07816).get(0));
		assertEquals("16'", text(screen, R.id.timeTextView));
		assertEquals("4.2km", text(screen, R.id.distanceTextView));
		assertEquals("Casa", text(screen, R.id.travelOrigin));
		assertEquals(Arrays.asList(R.drawable.icono_caminar_celeste, R.drawable.icono_bus_celeste,
				R.drawable.icono_transbordo_celeste, R.drawable.icono_bus_celeste, R.drawable.icono_caminar_celeste,
				R.drawable.icono_dest_celeste), icons);
		assertTrue(texts.get(0), texts.get(0).contains("Casa") && texts.get(0).contains("Portal Los Cerezos"));
		assertTrue(texts.get(1), texts.get(1).contains("B12") && texts.get(1).contains("Plazoleta Los Girasoles"));
		// The change step has an empty description, so its text starts with the separator.
		assertTrue(texts.get(2), texts.get(2).startsWith(" | "));
		assertTrue(texts.get(3), texts.get(3).contains("C17") && texts.get(3).endsWith("Portal Tierra Linda | 15 min"));
		assertTrue(texts.get(4), texts.get(4).contains("Portal Tierra Linda") && texts.get(4).contains("Oficina"));
		assertTrue(texts.get(5), texts.get(5).contains("Oficina"));

		// A row recycled from the first step shows no top line for a middle one.
		ListView list = (ListView) screen.findViewById(R.id.stepsList);
		View recycled = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(2, recycled, list);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.stepLineTop).getVisibility());

		// The footer button must start TravelMapActivity. Robolectric records the started intent
		// rather than launching it, and getNextStartedActivity reads it back.
		screen.findViewById(R.id.footerBtt).performClick();
		assertEquals(TravelMapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aChangeBetweenStationsApartGetsAWalkBetweenTheLines() {
		open(options(4.697163, -74.073649, 4.718297, -74.088944).get(0));
		assertEquals(Arrays.asList(R.drawable.icono_caminar_celeste, R.drawable.icono_bus_celeste,
				R.drawable.icono_caminar_celeste, R.drawable.icono_bus_celeste, R.drawable.icono_caminar_celeste,
				R.drawable.icono_dest_celeste), icons);
		// The walk between the lines carries the time of the ride before it.
		String ride = texts.get(1), walk = texts.get(2);
		assertTrue(walk, walk.contains("Parque Los Alisos") && walk.contains("Biblioteca El Encenillo"));
		// Comparing from " | " onwards compares only the two time parts.
		assertEquals(ride.substring(ride.indexOf(" | ")), walk.substring(walk.indexOf(" | ")));
		assertTrue(texts.get(3), texts.get(3).contains("E34") && texts.get(3).contains("Terminal Campo Verde"));
	}

	@Test
	public void aTripThatNeverChangesLineIsOneStepFromTheOrigin() {
		Travel travel = new Travel();
		// Two walk pois with times 0 and 6. The single row runs from "Casa" to "Oficina" and ends
		// with "6 min", the time of the last poi.
		for (int time : new int[] {0, 6}) {
			Poi poi = new Poi();
			poi.setType(Poi.TYPE_WALK);
			poi.setLine(Poi.TYPE_WALK);
			poi.setStation("");
			poi.setTime(time);
			travel.addPoi(poi);
		}
		open(travel);
		assertEquals(Arrays.asList(R.drawable.icono_caminar_celeste, R.drawable.icono_dest_celeste), icons);
		assertTrue(texts.get(0), texts.get(0).contains("Casa") && texts.get(0).endsWith("Oficina | 6 min"));
	}

	@Test
	public void theWalkToABrtStationEndsThere() {
		open(options(4.697163, -74.09702, 4.697163, -74.073649).get(0));
		// The walk's second row is the BRT stop, so it shows the metrobus icon rather than the bus
		// icon.
		assertEquals(R.drawable.popup_metrobus_icon, (int) icons.get(1));
		// The check for "null" catches a missing value being printed as text.
		assertTrue(texts.get(0), texts.get(0).contains("Portal Occidente Alto") && !texts.get(0).contains("null"));
		assertTrue(texts.get(1), texts.get(1).contains("T1 Troncal Calle 72"));
	}
}
