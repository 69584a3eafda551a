package com.qualetec.model;

import java.util.ArrayList;

/**
 * One point of a travel, or a stop near the user. On a travel, time (minutes) and distance
 * (metres) count from the origin, so the last poi holds the travel's totals.
 */
public class Poi {
	/** Types sent by the server; TYPE_METRO_STOP is set by the parser for brt stops. */
	public static final String TYPE_BUS_STOP = "BUS_STOP";
	public static final String TYPE_METRO_STOP = "METRO_STOP";
	public static final String TYPE_WALK = "WALK";
	private String type;
	private String line;
	private int time;
	private int distance;
	private String station;
	private String street;
	private LatLng latLng;
	/** The way from the previous poi. */
	private ArrayList<LatLng> route;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public ArrayList<LatLng> getRoute() {
		return route;
	}

	public void setRoute(ArrayList<LatLng> route) {
		this.route = route;
	}
}
