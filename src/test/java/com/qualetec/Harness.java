package com.qualetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.qualetec.activities.ComoActivity;
import com.qualetec.interfaces.TravelCallback;
import com.qualetec.model.CustomError;
import com.qualetec.model.Travel;
import com.qualetec.stubs.RoutingServer;
import com.qualetec.stubs.ShadowGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app in Robolectric against the routing server replacement, started once per JVM on a
 * free port, with the app's background tasks run on demand by settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	/** The code's fallback position. */
	protected static final double LAT = 4.696623802185059, LNG = -74.08528900146484;
	private PausedExecutorService executor;

	@BeforeClass
	public static void startServer() throws IOException {
		if (System.getProperty("exit.test.server") == null) {
			int port = RoutingServer.start(0).getAddress().getPort();
			System.setProperty("exit.test.server", "started");
			System.setProperty("exit.server", "http://127.0.0.1:" + port);
		}
	}

	@Before
	public void pauseBackgroundTasks() {
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ComoActivity.TRAVEL = new Travel();
		ShadowGeocoder.setAddresses();
	}

	/** Runs the background tasks and the UI thread until neither has work left. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The trip options between two points, as the server replacement answers them. */
	protected List<Travel> options(double originLat, double originLng, double destLat, double destLng) {
		Travel query = new Travel();
		query.setLatLngOrigin(new LatLng(originLat, originLng));
		query.setLatLngDest(new LatLng(destLat, destLng));
		final List<Travel> options = new ArrayList<Travel>();
		ExitApp.getApiController().getTravel(query, new TravelCallback() {
			public void onSuccess(ArrayList<Travel> travels) {
				options.addAll(travels);
			}

			public void onError(CustomError error) {
				throw new AssertionError(error.getCode());
			}
		});
		settle();
		return options;
	}

	protected static Address address(String line, double lat, double lng) {
		Address address = new Address(new Locale("es", "CO"));
		address.setAddressLine(0, line);
		address.setLatitude(lat);
		address.setLongitude(lng);
		address.setLocality("Bogotá");
		address.setAdminArea("Bogotá D.C.");
		address.setCountryName("Colombia");
		return address;
	}

	/** The message of the dialog shown last, which must be an alert. */
	protected static String latestAlert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		return shadowOf((AlertDialog) shown.get(shown.size() - 1)).getMessage().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
