/*
 * Turns server JSON into model objects. parseTravels walks an array of arrays, parseTravel turns
 * each inner array into a Travel through parsePoi, and parsePoi fills a Poi and its route through
 * parseRoute and parseLatLng. parsePoiStop and parseStopPois read a separate stop format that uses
 * other field names. Bad input gives null results or skipped entries, not thrown exceptions.
 */
package com.qualetec.parser;

import com.qualetec.model.LatLng;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Travels {
	/**
	 * brt true gives TYPE_METRO_STOP and false gives TYPE_BUS_STOP. stationName, street, latitude
	 * and longitude are all required: if any one is missing or has the wrong type, the method
	 * returns null.
	 */
	public static Poi parsePoiStop(JSONObject poiStopObject) {
		Poi poi = null;
		try {
			poi = new Poi();
			boolean brt = poiStopObject.getBoolean("brt");
			if(brt) {
				poi.setType(Poi.TYPE_METRO_STOP);
			} else {
				poi.setType(Poi.TYPE_BUS_STOP);
			}
			poi.setStation(poiStopObject.getString("stationName"));
			poi.setStreet(poiStopObject.getString("street"));
			double lat = poiStopObject.getDouble("latitude");
			double lng = poiStopObject.getDouble("longitude");
			poi.setLatLng(new LatLng(lat, lng));
			
		} catch (JSONException e) {
			poi = null;
		}
		return poi;
	}
	public static ArrayList<Poi> parseStopPois(JSONArray arrayStops) {
		// Keeps the source order and drops entries that are not objects or that fail parsePoiStop,
		// so three stops with one broken yield two.
		ArrayList<Poi> pois = new ArrayList<Poi>();
		for(int i=0;i < arrayStops.length();++i) {
			try {
				JSONObject poiStopObject = arrayStops.getJSONObject(i);
				Poi poi = parsePoiStop(poiStopObject);
				if(poi != null) {
					pois.add(poi);
				}
			} catch (JSONException e) {
			}
		}
		return pois;
	}
	public static Poi parsePoi(JSONObject poiObject) {
		Poi poi;
		try {
			poi = new Poi();
			String type = poiObject.getString("type");
			poi.setType(type);
			// brt is read only for bus stops, so other types need no brt field; a bus stop with
			// brt true becomes TYPE_METRO_STOP.
			if(poi.getType().equals(Poi.TYPE_BUS_STOP)) {
				boolean isMetrobus = poiObject.getBoolean("brt");
				if(isMetrobus) {
					poi.setType(Poi.TYPE_METRO_STOP);
				}
			}
			poi.setLine(poiObject.getString("line"));
			poi.setTime(poiObject.getInt("time"));
			poi.setDistance(poiObject.getInt("distance"));
			poi.setStation(poiObject.getString("station"));
			// street is optional: any failure here leaves it unset and keeps the poi.
			try {
				poi.setStreet(poiObject.getString("street"));
			} catch(Exception e) {}
			double lat = poiObject.getDouble("latitude");
			double lng = poiObject.getDouble("longitude");
			poi.setLatLng(new LatLng(lat, lng));
			// An absent route still gives an empty list, never null.
			ArrayList<LatLng> route = new ArrayList<LatLng>();
			if(poiObject.has("route")) {
				JSONArray arrayRoute = poiObject.getJSONArray("route");
				route = parseRoute(arrayRoute);
			}
			poi.setRoute(route);
		} catch (JSONException e) {
			poi = null;
            e.printStackTrace();
		}
		return poi;
	}
	public static ArrayList<LatLng> parseRoute(JSONArray routeArray) {
		ArrayList<LatLng> route = new ArrayList<LatLng>();
        int len = routeArray.length();
		for(int i=0;i < len; ++i) {
			try {
				JSONObject latLngObject = routeArray.getJSONObject(i);
				LatLng latLng = parseLatLng(latLngObject);
				if(latLng != null) {
					route.add(latLng);
				}
			} catch (JSONException e) {
                e.printStackTrace();
			}
		}
		return route;
	}
	public static LatLng parseLatLng(JSONObject latLngObject) {
		LatLng latLng;
		try {
			double lat = latLngObject.getDouble("latitude");
			double lng = latLngObject.getDouble("longitude");
			latLng = new LatLng(lat, lng);
		} catch (JSONException e) {
			latLng = null;
            e.printStackTrace();
		}
		return latLng;
	}
	public static Travel parseTravel(JSONArray travelArray) {
		Travel travel;
		try {
			
			travel = new Travel();
            int len = travelArray.length();
			// A poi that fails parsePoi is skipped, but an element that is not an object makes the
			// whole travel null. An empty array yields a Travel whose pois stay null.
			for(int i=0;i < len; ++i) {
					JSONObject poiObject = travelArray.getJSONObject(i);
					Poi poi = parsePoi(poiObject);
					if(poi != null) {
						travel.addPoi(poi);
					}
			}
		} catch (JSONException e) {
			travel = null;
            e.printStackTrace();
		}
		return travel;
	}
	public static ArrayList<Travel> parseTravels(JSONArray travelsArray) {
		ArrayList<Travel> travels = new ArrayList<Travel>();
            int len = travelsArray.length();
		// Elements that are not arrays are skipped, so the result may hold fewer travels than the
		// input.
		for(int i=0;i < len; ++i) {
			try {
				// Obtener la secuencia de pois
				JSONArray poisArray = travelsArray.getJSONArray(i);
				Travel travel = parseTravel(poisArray);
				if(travel != null) {
					travels.add(travel);
				}
			} catch (JSONException e) {
                e.printStackTrace();
				// poisArray does not exist
			}
		}
		return travels;
	}
}
