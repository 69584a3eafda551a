/*
 * Sends the app's two server requests: nearby transport stops and travel calculation. Each public
 * method checks connectivity first. Without a connection it reports NO_CONNECTION to the callback
 * and builds no request. Otherwise it builds a JSONRequestTask whose handler parses a JSON array
 * with Travels and passes the list to the callback, or wraps the error string in a CustomError.
 * All parameters are added before execute is called with the endpoint URL.
 */
package com.qualetec.controller;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.qualetec.interfaces.PoisCallback;
import com.qualetec.interfaces.TravelCallback;
import com.qualetec.model.CustomError;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;
import com.qualetec.parser.Travels;
import com.qualetec.services.JSONRequestTask;
import com.qualetec.services.JSONRequestTaskHandler;
import com.qualetec.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiController {
	
	/**
	 * Every request URL is this base with an endpoint path appended. The system property
	 * exit.server points a run at another server.
	 */
	private static String BASE_URL = System.getProperty("exit.server", "http://203.0.113.10");
	
	/** check connection status */
	
	private boolean isConnected(){
		return Utils.isConnected(ExitApp.getInstance().getApplicationContext());
	}
	
	/** GET CLOSE STOPS METHOD */

	public void getNearTransportStops(double lat, double lng, final PoisCallback callback){	
		
		if(!isConnected()){
			callback.onError(new CustomError("NO_CONNECTION"));
		}
		else {
			final String url = BASE_URL+"/traffic_state/near_transport_stops";
            JSONRequestTask task = new JSONRequestTask(new JSONRequestTaskHandler(){
                // A reply that arrives as a JSON object reaches neither callback method; only an
                // array reply or an error is passed on.
                public void onSuccess(JSONObject object){
                }
                public void onSuccess(JSONArray array){
                    ArrayList<Poi> pois = Travels.parseStopPois(array);
                    callback.onSuccess(pois);
                }
                public void onError(String error){
                    callback.onError(new CustomError(error));
                }
            });
            
            // The server is asked for at most 100 stops within a distance of 500 around the point;
            // every value is sent as a string.
            task.addParam("max", "100");
            task.addParam("latitude", String.valueOf(lat));
            task.addParam("longitude", String.valueOf(lng));
            task.addParam("distance","500");
            task.execute(url);
		}
	}
	
	/** GET TRAVELS INFO */
	
	public void getTravel(Travel travel, final TravelCallback callback){
		
		if(!isConnected())
			callback.onError(new CustomError("NO_CONNECTION"));
		else{
			final String url = BASE_URL+"/travel/calculate";
			final LatLng latLngOrigin = travel.getLatLngOrigin();
			final LatLng latLngDest = travel.getLatLngDest();
            JSONRequestTask task = new JSONRequestTask(new JSONRequestTaskHandler(){
                public void onSuccess(JSONObject object){
                }
                public void onSuccess(JSONArray array){
                    ArrayList<Travel> travels = Travels.parseTravels(array);
                    callback.onSuccess(travels);
                }
                public void onError(String error){
                    callback.onError(new CustomError(error));
                }
            });
            
            // The transport type is always the public transportation constant; the travel supplies
            // only its origin and destination coordinates.
            task.addParam("transportation_type",Travel.PUBLIC_TRANSPORTATION);
            // Origin and destination must be set on the travel; a null LatLng throws here, before
            // any request is sent.
            task.addParam("origin_latitude", String.valueOf(latLngOrigin.latitude));
            task.addParam("origin_longitude",String.valueOf(latLngOrigin.longitude));
            task.addParam("destination_latitude", String.valueOf(latLngDest.latitude));
            task.addParam("destination_longitude", String.valueOf(latLngDest.longitude));
            task.execute(url);
		}
	}
}
