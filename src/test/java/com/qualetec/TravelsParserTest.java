/*
 * Feeds Travels, the JSON parser, hand-written arrays in org.json's lenient single-quote form and
 * checks the Poi and Travel objects it builds. Stop pois become bus or metro stops according to
 * their brt flag, and trip options keep their pois in order. Entries of the wrong type or lacking
 * required fields are dropped while their neighbours are kept.
 */
package com.qualetec;

import static org.junit.Assert.*;

import com.qualetec.model.Poi;
import com.qualetec.model.Travel;
import com.qualetec.parser.Travels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TravelsParserTest {

	private static final String WALK = "{'type':'WALK','line':'WALK','time':0,'distance':0,'station':'','latitude':4.69,'longitude':-74.1}";
	private static final String BUS = "{'type':'BUS_STOP','brt':%s,'line':'B12 Calle 77','time':9,'distance':2100,"
			+ "'station':'Villa Amapola','street':'Calle 77 # 90-35','latitude':4.7,'longitude':-74.09,"
			+ "'route':[{'latitude':4.69,'longitude':-74.1},{'latitude':4.7,'longitude':-74.09}]}";

	/**
	 * Fills the brt flag into BUS, so one template gives either a bus stop or a BRT stop.
	 */
	private static String bus(boolean brt) {
		return String.format(BUS, brt);
	}

	@Test
	public void stopsBecomeBusOrBrtPoisAndBrokenOnesAreSkipped() throws Exception {
		String stop = "{'brt':%s,'stationName':'Plaza Santa Rosalía','street':'Calle 77 # 82-05','latitude':4.697,'longitude':-74.085}";
		ArrayList<Poi> stops = Travels.parseStopPois(new JSONArray(
				"[" + String.format(stop, false) + "," + String.format(stop, true) + ",{'brt':false},7]"));
		assertEquals(2, stops.size());
		assertEquals(Poi.TYPE_BUS_STOP, stops.get(0).getType());
		assertEquals(Poi.TYPE_METRO_STOP, stops.get(1).getType());
		assertEquals("Plaza Santa Rosalía", stops.get(0).getStation());
		assertEquals("Calle 77 # 82-05", stops.get(0).getStreet());
		assertEquals(-74.085, stops.get(0).getLatLng().getLng(), 1e-9);
	}

	@Test
	public void tripOptionsKeepTheirPoisInOrderAndSkipWhatIsNotAnOption() throws Exception {
		ArrayList<Travel> travels = Travels.parseTravels(new JSONArray(
				"[[" + WALK + "," + bus(true) + "," + WALK + "],'no',[" + WALK + ",5]]"));
		assertEquals(1, travels.size());
		ArrayList<Poi> pois = travels.get(0).getPois();
		assertEquals(3, pois.size());
		assertEquals(Poi.TYPE_WALK, pois.get(0).getType());
		// bus(true) sets brt, so the middle poi comes out as a metro stop.
		assertEquals(Poi.TYPE_METRO_STOP, pois.get(1).getType());
		assertEquals("B12 Calle 77", pois.get(1).getLine());
		assertEquals(9, pois.get(1).getTime());
		assertEquals(2100, pois.get(1).getDistance());
		assertEquals(2, pois.get(1).getRoute().size());
		assertEquals(4.7, pois.get(1).getRoute().get(1).getLat(), 1e-9);
	}

	@Test
	public void poiRules() throws Exception {
		// A missing required field drops the poi, and the travel keeps the others.
		JSONObject noStation = new JSONObject(bus(false));
		noStation.remove("station");
		assertEquals(1, Travels.parseTravel(new JSONArray("[" + WALK + "," + noStation + "]")).getPois().size());
		// brt is required of bus stops only.
		JSONObject noBrt = new JSONObject(bus(false));
		noBrt.remove("brt");
		// Without brt the bus stop gives null, while the walk, which has no brt, still parses.
		assertNull(Travels.parsePoi(noBrt));
		assertEquals(Poi.TYPE_WALK, Travels.parsePoi(new JSONObject(WALK)).getType());
		// street is optional; without a route the route is empty.
		Poi walk = Travels.parsePoi(new JSONObject(WALK));
		assertNull(walk.getStreet());
		assertTrue(walk.getRoute().isEmpty());
		// Route entries that are not objects or lack coordinates are dropped.
		JSONObject route = new JSONObject(bus(false));
		route.put("route", new JSONArray("[{'latitude':1,'longitude':2},{'latitude':3},'x']"));
		// Only {'latitude':1,'longitude':2} has both coordinates, so one route point is left.
		assertEquals(1, Travels.parsePoi(route).getRoute().size());
	}
}
