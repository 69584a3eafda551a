/*
 * Drives the ComoActivity form: the time and date pickers, geocoding of typed places through
 * ShadowGeocoder, picking a point on SelectMapActivity, swap, and search. Each test checks both
 * the visible fields and the static ComoActivity.TRAVEL. Harness replaces TRAVEL and clears the
 * geocoder addresses before every test, so no state carries over between tests. SelectMapActivity
 * is built by hand from the captured intent, and its result is fed back with receiveResult.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.activities.ComoActivity;
import com.qualetec.activities.SelectMapActivity;
import com.qualetec.activities.TravelsActivity;
import com.qualetec.stubs.ShadowGeocoder;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ComoActivityTest extends Harness {

	private ComoActivity como;

	@Before
	public void openForm() {
		// setup() runs create, start and resume, so the form is on screen with its initial values.
		como = Robolectric.buildActivity(ComoActivity.class).setup().get();
	}

	@Test
	public void timeAndDateStartAtNowAndThePickersWriteBack() {
		Calendar now = Calendar.getInstance();
		assertTrue(text(como, R.id.selectHora).matches("\\d\\d:\\d\\d"));
		// The date is day/month/year without zero padding. The month gets +1 because Calendar
		// months start at 0.
		assertEquals(now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR),
				ComoActivity.TRAVEL.getFecha());

		como.findViewById(R.id.selectHora).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime only moves the picker. The positive button's click runs the listener, and
		// settle() then runs whatever that work posts.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The time is zero-padded: (9, 5) shows as 09:05.
		assertEquals("09:05", text(como, R.id.selectHora));
		assertEquals("09:05", ComoActivity.TRAVEL.getHora());

		como.findViewById(R.id.selectDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so this date shows as 5/1/2027, day first and unpadded.
		date.updateDate(2027, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("5/1/2027", text(como, R.id.selectDate));
		assertEquals("5/1/2027", ComoActivity.TRAVEL.getFecha());
	}

	@Test
	public void typedPlacesAreGeocodedAndAnUnknownOneAlerts() {
		ExitApp.setAddr(address("Calle 77 # 82-05", LAT, LNG));
		ShadowGeocoder.setAddresses(address("Portal Tierra Linda", 4.715689, -74.07816));
		EditText origin = (EditText) como.findViewById(R.id.editTextOrigin);
		origin.setText("portal");
		// The search action starts the lookup. The field is then replaced by the found address
		// line, and the point's coordinates go to TRAVEL.
		origin.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("Portal Tierra Linda", origin.getText().toString());
		assertEquals("Portal Tierra Linda", ComoActivity.TRAVEL.getOrigin());
		assertEquals(4.715689, ComoActivity.TRAVEL.getLatLngOrigin().latitude, 1e-9);

		// With no addresses to return, the lookup finds nothing. An alert is shown and the
		// destination coordinates stay null.
		ShadowGeocoder.setAddresses();
		EditText dest = (EditText) como.findViewById(R.id.editTextDest);
		dest.setText("ningún lugar");
		dest.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(como.getString(R.string.errorgettingaddr), latestAlert());
		assertNull(ComoActivity.TRAVEL.getLatLngDest());
	}

	@Test
	public void aPointPickedOnTheMapComesBackAsCoordinatesThenAsItsAddress() {
		// selectDestBtt starts SelectMapActivity in SELECT_DEST mode.
		como.findViewById(R.id.selectDestBtt).performClick();
		Intent pick = shadowOf(como).getNextStartedActivity();
		assertEquals(SelectMapActivity.SELECT_DEST, pick.getStringExtra("select_type"));
		SelectMapActivity picker = Robolectric.buildActivity(SelectMapActivity.class, pick).setup().get();
		// A long press on the map view picks a point and finishes the picker.
		picker.getSupportFragmentManager().findFragmentById(R.id.mapReport).getView().performLongClick();
		assertTrue(picker.isFinishing());

		ShadowGeocoder.setAddresses(address("Calle 77 # 82-05", LAT, LNG));
		shadowOf(como).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The coordinates show at once, cut rather than rounded: 4.696623802… becomes 4.696623 and
		// -74.085289… becomes -74.0852. The address replaces them once settle() runs the lookup.
		assertEquals("4.696623, -74.0852", text(como, R.id.editTextDest));
		settle();
		assertEquals("Calle 77 # 82-05", text(como, R.id.editTextDest));
		assertEquals("Calle 77 # 82-05", ComoActivity.TRAVEL.getDest());
	}

	@Test
	public void aPickedPointWithShortCoordinatesIsShownWhole() {
		// The origin is preset, so the picker returns these same short values.
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.7, -74.08));
		como.findViewById(R.id.selectOriginBtt).performClick();
		Intent pick = shadowOf(como).getNextStartedActivity();
		SelectMapActivity picker = Robolectric.buildActivity(SelectMapActivity.class, pick).setup().get();
		picker.getSupportFragmentManager().findFragmentById(R.id.mapReport).getView().performLongClick();
		shadowOf(como).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Values shorter than the cut length are shown as they are.
		assertEquals("4.7, -74.08", text(como, R.id.editTextOrigin));
	}

	@Test
	public void swapThenSearchOpensTheOptionsOnlyWithBothEnds() {
		// An empty form only alerts and starts no activity.
		como.findViewById(R.id.searchBtt).performClick();
		assertEquals(como.getString(R.string.errororiginempty), latestAlert());
		assertNull(shadowOf(como).getNextStartedActivity());

		// Both ends are given coordinates and typed text directly, so the search needs no
		// geocoding.
		ComoActivity.TRAVEL.setLatLngOrigin(new LatLng(4.697163, -74.09702));
		ComoActivity.TRAVEL.setLatLngDest(new LatLng(4.716139, -74.07816));
		((EditText) como.findViewById(R.id.editTextOrigin)).setText("A");
		((EditText) como.findViewById(R.id.editTextDest)).setText("B");
		// Swap exchanges both the texts and the coordinates, so the origin takes the former
		// destination's latitude, 4.716139.
		como.findViewById(R.id.intercambiarBtt).performClick();
		assertEquals("B", text(como, R.id.editTextOrigin));
		assertEquals("A", ComoActivity.TRAVEL.getDest());
		assertEquals(4.716139, ComoActivity.TRAVEL.getLatLngOrigin().latitude, 1e-9);

		como.findViewById(R.id.searchBtt).performClick();
		// With both ends set, search starts TravelsActivity.
		assertEquals(TravelsActivity.class.getName(), shadowOf(como).getNextStartedActivity().getComponent().getClassName());
	}
}
