/*
 * Checks ApiController's stop and trip requests against the routing server replacement that
 * Harness starts, and the three ways they end in errors. Both tests use the same pattern. Requests
 * only queue background tasks, so answers are read after settle(), and each answer lands in the
 * answers list in the order it is delivered. The second test briefly points the controller at its
 * own local server and puts the real address back afterwards.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.controller.ApiController;
import com.qualetec.interfaces.PoisCallback;
import com.qualetec.interfaces.TravelCallback;
import com.qualetec.model.CustomError;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ApiControllerTest extends Harness {

	/**
	 * JUnit creates a new test instance for each test method, so this list starts empty every
	 * time. Index 0, 1 and 2 are the first, second and third answers delivered.
	 */
	private final List<Object> answers = new ArrayList<Object>();

	/** Puts every answer, a list or a CustomError, in answers. */
	private class Recorder implements PoisCallback, TravelCallback {
		/**
		 * The raw list type lets one recorder serve both callbacks, and the test casts each entry
		 * to List<Poi> or List<Travel>.
		 */
		public void onSuccess(ArrayList pois) {
			answers.add(pois);
		}

		public void onError(CustomError error) {
			answers.add(error);
		}
	}

	/**
	 * Only the two endpoints are set, with no places, date or time.
	 */
	private Travel query(double originLat, double originLng, double destLat, double destLng) {
		Travel travel = new Travel();
		travel.setLatLngOrigin(new LatLng(originLat, originLng));
		travel.setLatLngDest(new LatLng(destLat, destLng));
		return travel;
	}

	@Test
	public void stopsAndTripOptionsArriveParsed() {
		ApiController api = ExitApp.getApiController();
		api.getNearTransportStops(LAT, LNG, new Recorder());
		api.getTravel(query(4.697163, -74.09702, 4.716139, -74.07816), new Recorder());
		// Both tasks run here, and the stops task was queued first, so its answer is at index 0.
		settle();

		@SuppressWarnings("unchecked")
		List<Poi> stops = (List<Poi>) answers.get(0);
		assertEquals(4, stops.size());
		assertEquals("Plaza Santa Rosalía", stops.get(0).getStation());
		assertEquals(Poi.TYPE_BUS_STOP, stops.get(0).getType());
		assertEquals(Poi.TYPE_METRO_STOP, stops.get(3).getType());

		@SuppressWarnings("unchecked")
		List<Travel> travels = (List<Travel>) answers.get(1);
		assertEquals(1, travels.size());
		List<Poi> pois = travels.get(0).getPois();
		assertEquals(Poi.TYPE_WALK, pois.get(0).getType());
		// The entry at size() - 2 is the last ride before the destination poi.
		assertEquals("C17 Carrera 74 Tierra Linda", pois.get(pois.size() - 2).getLine());
		assertEquals(16, pois.get(pois.size() - 1).getTime());
		assertEquals(4200, pois.get(pois.size() - 1).getDistance());
	}

	@Test
	public void noNetworkAnInvalidAnswerAndAFailedRequestEndInLocalizedErrors() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Without active network info, Utils.isConnected returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ExitApp.getApiController().getNearTransportStops(LAT, LNG, new Recorder());
		// This is read before any settle(), so the offline error must be delivered during the call
		// itself.
		CustomError offline = (CustomError) answers.get(0);
		assertEquals("NO_CONNECTION", offline.getCode());
		assertEquals(app.getString(R.string.no_connection), offline.getLocalizedMessage());

		// A server that answers stops with a web page and trips with a failure.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The server is bound to port 0, so a free port is chosen. Paths containing "stops" get
		// 200 with an HTML body, so the request succeeds but parsing fails. Every other path gets
		// 500, whose body JSONRequestTask never reads.
		server.createContext("/", exchange -> {
			boolean page = exchange.getRequestURI().getPath().contains("stops");
			byte[] body = "<html>down</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(page ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String serverUrl = ReflectionHelpers.getStaticField(ApiController.class, "BASE_URL");
		// BASE_URL is read and replaced by reflection. The finally block puts the saved value
		// back, so later tests reach the routing server replacement again.
		ReflectionHelpers.setStaticField(ApiController.class, "BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			// The saved network is restored first, or both requests would end as NO_CONNECTION.
			shadowOf(connectivity).setActiveNetworkInfo(network);
			ExitApp.getApiController().getNearTransportStops(LAT, LNG, new Recorder());
			// The endpoints do not matter, because every trip request here gets a 500.
			ExitApp.getApiController().getTravel(query(LAT, LNG, LAT, LNG), new Recorder());
			settle();
		} finally {
			ReflectionHelpers.setStaticField(ApiController.class, "BASE_URL", serverUrl);
			server.stop(0);
		}
		CustomError invalid = (CustomError) answers.get(1);
		assertEquals("INVALID_JSON_RESPONSE", invalid.getCode());
		assertEquals(app.getString(R.string.invalid_json_response), invalid.getLocalizedMessage());
		CustomError failed = (CustomError) answers.get(2);
		assertEquals("HTTP 500", failed.getCode());
		// A code with no matching string resource has a message equal to the code.
		assertEquals("HTTP 500", failed.getLocalizedMessage());
	}
}
