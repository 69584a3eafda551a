/*
 * Holds one travel: an ordered list of pois, plus origin and destination names, their map
 * coordinates, and the hora and fecha strings, all filled through setters and addPoi.
 */
package com.qualetec.model;

import java.util.ArrayList;

/**
 * Modelo que almacena información relacionada con un viaje
 */
public class Travel {
	/**
	 * Uses Google's LatLng for origin and destination, unlike the parser's pois, which use
	 * com.qualetec.model.LatLng.
	 */
	public static final String PUBLIC_TRANSPORTATION = "PUBLIC_TRANSPORTATION";
	/**
	 * Pois keep the order in which they were added.
	 */
	private ArrayList<Poi> pois;
	private String origin;
	private String dest;
	private com.google.android.gms.maps.model.LatLng latLngOrigin;
	private com.google.android.gms.maps.model.LatLng latLngDest;
	private String hora;
	private String fecha;
	/**
	 * Returns null until addPoi has been called at least once, and it returns the live field
	 * rather than a copy.
	 */
	public ArrayList<Poi> getPois() {
		return pois;
	}

	public void addPoi(Poi poi) {
		// The list is created on the first poi, so a travel with no pois has null pois instead of
		// an empty list.
		if(pois == null) {
			pois = new ArrayList<Poi>();
		}
		pois.add(poi);
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public com.google.android.gms.maps.model.LatLng getLatLngOrigin() {
		return latLngOrigin;
	}

	public void setLatLngOrigin(com.google.android.gms.maps.model.LatLng latLngOrigin) {
		this.latLngOrigin = latLngOrigin;
	}

	public com.google.android.gms.maps.model.LatLng getLatLngDest() {
		return latLngDest;
	}

	public void setLatLngDest(com.google.android.gms.maps.model.LatLng latLngDest) {
		this.latLngDest = latLngDest;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	
}
