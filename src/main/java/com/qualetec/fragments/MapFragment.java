/*
 * Shows a map centred on the user's position, with a user marker and markers for nearby bus and
 * metrobus stops fetched from the server. onCreateView reads the position, configures the map,
 * places the user marker, then requests stops and the address of the position. Every later camera
 * move requests stops around the new target. Each stop reply clears the map, rebuilds the
 * marker-to-Poi table that the info window adapter reads through getPoi, and re-adds the user
 * marker. GPS updates move the user marker.
 */
package com.qualetec.fragments;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.adapter.PoiInfoWindowAdapter;
import com.qualetec.interfaces.AddressCallback;
import com.qualetec.interfaces.PoisCallback;
import com.qualetec.markers.BusMarker;
import com.qualetec.markers.MetrobusMarker;
import com.qualetec.markers.MyMarker;
import com.qualetec.model.CustomError;
import com.qualetec.model.Poi;
import com.qualetec.services.ObtainLocation;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MapFragment extends Fragment implements LocationListener{
	
	private View view;
	private GoogleMap locationMap;
	private Criteria criteria;
	private LocationManager locationManager; 
	private String provider;
	private Location myLocation;
	/**
	 * Static and public, so the latest position is shared across instances and readable by other
	 * classes; the button handler, getMyPosition and location updates all overwrite it.
	 */
	public static LatLng myLatLng;
	private ImageButton myPositionBtt;
	private SupportMapFragment mySupportMapFragment;
    
    private PoiInfoWindowAdapter poiInfoWindowAdapter;
    /**
     * Null until the first setMyMarker call and reset to null whenever the map is cleared, so
     * setMyMarker then adds a new marker instead of moving a removed one.
     */
    public Marker myMarker;
    
    private Dialog dialog;
    
    /**
     * Maps each stop marker on the map to its Poi; it is emptied together with the map, so no
     * removed marker keeps an entry.
     */
    private HashMap<Marker,Poi> hashPois = new HashMap<Marker,Poi>();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_map, container, false);
		
		myLatLng = this.getMyPosition();
		// The map is found through the activity's fragment manager by the id mapReport, not inside
		// this fragment's own view.
		mySupportMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapReport);
	    locationMap = mySupportMapFragment.getMap();
	    
	    locationMap.getUiSettings().setRotateGesturesEnabled(false);
	    locationMap.getUiSettings().setZoomControlsEnabled(true);
	    
	    locationMap.setMyLocationEnabled(false);
	    locationMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	    // Starts at zoom 14 on the position just read; the button below keeps the current zoom
	    // instead.
	    locationMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14.0f));  
	    
	    this.setMyMarker(myLatLng);
	    
	    myPositionBtt = (ImageButton) view.findViewById(R.id.myPositionBtt);
		myPositionBtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				myLatLng = MapFragment.this.getMyPosition();
			    
				// Recentres with an animation at the current zoom after re-reading the position,
				// which also registers this fragment for GPS updates again.
				CameraPosition p = locationMap.getCameraPosition();
			    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(MapFragment.myLatLng, p.zoom);
			    locationMap.animateCamera(cameraUpdate);
			    MapFragment.this.setMyMarker(myLatLng);
			}
		});
		
		this.poiInfoWindowAdapter = new PoiInfoWindowAdapter(this);
	    this.locationMap.setInfoWindowAdapter(this.poiInfoWindowAdapter);
		
		// Every camera change after this point, including the recentre animation, issues a new
		// stop request for the camera target, and each reply redraws all markers.
		locationMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				LatLng latLng = cameraPosition.target;
				getNearbyStops(latLng);
			}
		});
		
		this.getAddrFromLatLng(myLatLng);
		this.getNearbyStops(myLatLng);
		return view;	
	}
	
	private void getNearbyStops(LatLng latLng){
		
		ExitApp.getApiController().getNearTransportStops(latLng.latitude, latLng.longitude, new PoisCallback(){
			public void onError(CustomError error){
				MapFragment.this.getNearbyStopsError(error);
			}
			public void onSuccess(ArrayList<Poi> pois){
				MapFragment.this.getNearbyStopsSuccess(pois);
			}
		});
	}
	
	private void getNearbyStopsSuccess(ArrayList<Poi> pois) {
		
		/** pois = ArrayList<Poi> */
		
		locationMap.clear();
		// clear() also removed the user's marker, so it must be added again
		this.myMarker = null;
		this.hashPois.clear();
		
		// Only bus and metro stop types get markers; a Poi of any other type is skipped and gets
		// no entry in hashPois.
		for (int i = 0; i < pois.size(); i++) {
			
			Poi poi = pois.get(i);
			if (poi.getType().equals(Poi.TYPE_BUS_STOP)){
				MarkerOptions markerOptions = BusMarker.getMarkerOptions(
						new LatLng(poi.getLatLng().getLat(), poi.getLatLng().getLng()));
				
				Marker marker = this.locationMap.addMarker(markerOptions);
				this.hashPois.put(marker,poi);
			}else if(poi.getType().equals(Poi.TYPE_METRO_STOP)){
				MarkerOptions markerOptions = MetrobusMarker.getMarkerOptions(
						new LatLng(poi.getLatLng().getLat(), poi.getLatLng().getLng()));
				
				Marker marker = this.locationMap.addMarker(markerOptions);
				this.hashPois.put(marker,poi);
			}
		}
		
		// The user marker is added after the stop markers, at the stored position.
		this.setMyMarker(myLatLng);
	}
	
	/**
	 * Returns null for a marker that is not a stop, such as the user's own marker.
	 */
	public Poi getPoi(Marker marker){
		return this.hashPois.get(marker);
	}

	private void getNearbyStopsError(CustomError err) {
		Utils.Toast(getActivity(), err.getLocalizedMessage());
	}
	
	private void setMyMarker(LatLng latLng){
		if(this.myMarker == null){
			MarkerOptions mOptions = MyMarker.getMarkerOptions(latLng);
			this.myMarker = locationMap.addMarker(mOptions);
		}else{
			this.myMarker.setPosition(latLng);
		}
	}
	
	/**
	 * Registers this fragment for GPS updates with a 180000 ms minimum interval and no minimum
	 * distance, then reads the last known GPS fix. Any exception, including the one from a null
	 * last fix, leaves the fixed coordinates from the catch block in myLatLng.
	 */
	private LatLng getMyPosition(){
		try{
		    this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		    this.criteria = new Criteria();
		    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,180000,0,this);
		 	this.myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		 	this.myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());	
		}catch(Exception e){
			
			//Proximo a Congreso
			this.myLatLng = new LatLng(-34.603857,-58.381863);
			
			//Colombia Bogotá
			this.myLatLng = new LatLng(4.696623802185059,-74.08528900146484);
		}
		return this.myLatLng;
	}
	
	@SuppressWarnings("unused")
	private void getAddrFromLatLng(LatLng latLng){
		
		// A loading dialog stays up until the address lookup reports back, and both outcomes
		// cancel it.
		String loadingText = getResources().getString(R.string.gettingcityname);
		this.dialog = Utils.LoadingDialog(getActivity(), loadingText);
		
		new ObtainLocation(getActivity(), latLng, new AddressCallback() {
			
			@Override
			public void onSuccess(Address addr) {
				dialog.cancel();
				// The resolved address is stored app-wide through ExitApp rather than kept in this
				// fragment.
				ExitApp.setAddr(addr);
			}
			
			@Override
			public void onError() {
				dialog.cancel();
				Utils.Alert(getActivity(), getActivity().getResources().getString(R.string.errorgettingaddr));
			}
		}).execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The GPS updates requested in getMyPosition end with the view that shows them.
		this.locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each GPS fix moves the user marker but not the camera, and triggers no stop request.
		this.myLatLng = new LatLng(location.getLatitude(), location.getLongitude());	
		this.setMyMarker(myLatLng);
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}	
}
