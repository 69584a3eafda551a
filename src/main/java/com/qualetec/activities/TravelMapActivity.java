/*
 * Draws the route held in TravelActivity.TRAVEL on a Google map. onCreate fills the same time,
 * distance and endpoint header as the step list, adds a marker at MapFragment.myLatLng and
 * installs StepPoiInfoWindowAdapter, then calls drawTravel. drawTravel adds origin and destination
 * markers, polylines for stop segments, and one marker per line start or later station. Every
 * marker drawTravel adds is stored in stepPois with its poi, which getPoi exposes. onCreate relies
 * on TRAVEL holding at least one poi and on the fragment returning a map.
 */
package com.qualetec.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pellerel.exit.R;
import com.qualetec.adapter.PoiInfoWindowAdapter;
import com.qualetec.adapter.StepPoiInfoWindowAdapter;
import com.qualetec.fragments.MapFragment;
import com.qualetec.markers.BusMarker;
import com.qualetec.markers.MetrobusMarker;
import com.qualetec.markers.MyMarker;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TravelMapActivity extends ActionBarActivity{

	private ActionBar actionBar;
	private GoogleMap locationMap;
	private TextView travelOrigin,travelDest;
	private View myPositionBtt;
	private PoiInfoWindowAdapter poiInfoWindowAdapter;
	private SupportMapFragment mySupportMapFragment;
	private StepPoiInfoWindowAdapter adapter;
	
    /**
     * These are public statics, so each onCreate overwrites the references left by any earlier
     * instance.
     */
    public static Marker myMarker;
    public static Marker originMarker;
    public static Marker destMarker;
    /**
     * Flipped after each drawn polyline so consecutive segments alternate colours; it starts
     * false, so the first segment uses "#7bc6bf".
     */
    private boolean SANDWICH = false;
    /**
     * Maps each marker from drawTravel to its poi; myMarker is never added, so getPoi returns null
     * for it.
     */
    private HashMap<Marker,Poi> stepPois = new HashMap<Marker, Poi>();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.back_bar);
		View customView = actionBar.getCustomView();
		TextView title = (TextView)customView.findViewById(R.id.backBarTittle);
		title.setText(R.string.comoviajo);
		// The title and back image here finish without the slide animation TravelActivity uses.
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"HelveticaNeueLight.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(),"HelveticaNeue.ttf");
		title.setTypeface(tf);
		ImageButton backBtt = (ImageButton)customView.findViewById(R.id.backBtt);
		backBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final Travel travel = TravelActivity.TRAVEL;
		
		FragmentManager myFragmentManager = getSupportFragmentManager();
		mySupportMapFragment = (SupportMapFragment)myFragmentManager.findFragmentById(R.id.mapReport);
		locationMap = mySupportMapFragment.getMap();
		locationMap.getUiSettings().setRotateGesturesEnabled(false);
		locationMap.getUiSettings().setZoomControlsEnabled(true);
		locationMap.setMyLocationEnabled(false);
		locationMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		myPositionBtt = findViewById(R.id.myPositionBtt);
		myPositionBtt.setVisibility(View.INVISIBLE);

		ArrayList<Poi> pois = travel.getPois();
		// Repeats TravelActivity's naming of the last poi after the destination, so the
		// destination poi stored in stepPois carries that name.
		pois.get(pois.size() - 1).setStation(travel.getDest());
		Poi destPoi = pois.get(pois.size() - 1);
		TextView timeTextView = (TextView)findViewById(R.id.timeTextView);
		timeTextView.setText(String.valueOf(destPoi.getTime()) + "'");
		timeTextView.setTypeface(tf);
		TextView distanceTextView = (TextView)findViewById(R.id.distanceTextView);
		distanceTextView.setTypeface(tf);
		int distance = destPoi.getDistance();
		// Same format as the step list: 850 gives "850m" and 2500 gives "2.5km".
		if(distance < 1000)
			distanceTextView.setText(String.valueOf(distance) + "m");
		else{
			double km = distance / 1000.0;
			distanceTextView.setText(String.valueOf(km) + "km");
		}
		
		travelOrigin = (TextView)findViewById(R.id.travelOrigin);
		travelOrigin.setTypeface(tfBold);
		travelOrigin.setText(travel.getOrigin());
		travelDest = (TextView)findViewById(R.id.travelDest);
		travelDest.setText(travel.getDest());
		travelDest.setTypeface(tfBold);
		TextView origenTextView = (TextView)findViewById(R.id.origenTextView);
		origenTextView.setTypeface(tf);
		TextView destTextView = (TextView)findViewById(R.id.destTextView);
		destTextView.setTypeface(tf);
		
		MarkerOptions mOptions = MyMarker.getMarkerOptions(MapFragment.myLatLng);
		myMarker = locationMap.addMarker(mOptions);

        adapter = new StepPoiInfoWindowAdapter(this);
        locationMap.setInfoWindowAdapter(adapter);

        drawTravel(travel);
	}

	private void drawTravel(Travel travel){
		ArrayList<Poi> pois = travel.getPois();
		
		Poi iniPos = pois.get(0);
		LatLng latLng = new LatLng(iniPos.getLatLng().getLat(), iniPos.getLatLng().getLng());
		// Centres the camera on the first poi at zoom 14 before anything is drawn.
		locationMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(iniPos.getLatLng().getLat(), iniPos.getLatLng().getLng()));
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.poi_peaton);
		markerOptions.icon(icon);
		originMarker = locationMap.addMarker(markerOptions);
		stepPois.put(originMarker,iniPos);
		
		//route
		HashMap<String,Poi> stations = new HashMap<String, Poi>();
		// lines keeps the first stop poi seen for each line name. stations keeps every later stop
		// keyed by station name, so a repeated station name keeps only its last poi.
		HashMap<String,Poi> lines = new HashMap<String, Poi>();
		// prevPoi starts at the first poi, which the loop visits first, so a route starting at a
		// stop compares that stop with itself.
		Poi prevPoi = iniPos;
		for(Poi poi : pois){
			
			if(poi.getType().equals(Poi.TYPE_BUS_STOP) || poi.getType().equals(Poi.TYPE_METRO_STOP)){
				
				// Each stop poi lands in exactly one map: the first stop of a line gets a line
				// marker and later stops get station markers.
				if(!lines.containsKey(poi.getLine())){
					lines.put(poi.getLine(), poi);
				}else{
					stations.put(poi.getStation(), poi);
				}
				
				if(prevPoi.getType().equals(Poi.TYPE_WALK)){
					prevPoi = poi;
					continue;
				}
				
				ArrayList<com.qualetec.model.LatLng> route = poi.getRoute();
				if(route == null || route.size() == 0){
					prevPoi = poi;
					continue;
				}
				
				if(!prevPoi.getLine().equals(poi.getLine())){
					prevPoi = poi;
					continue;
				}
				
				
				PolylineOptions pOptions = new PolylineOptions();
	
				// Converts the model's points to map LatLng in order; the colour and 10-pixel
				// width apply to the whole segment.
				for(com.qualetec.model.LatLng latlng : route){
					pOptions.add(new com.google.android.gms.maps.model.LatLng(latlng.getLat(), latlng.getLng()));
				}
	
				String color;
				if(SANDWICH){
					color = "#9bd2ce";
				}else{
					color = "#7bc6bf";
				}
				SANDWICH = !SANDWICH;
				pOptions.color(Color.parseColor(color));
				pOptions.width(10.0f);
				locationMap.addPolyline(pOptions);
				prevPoi = poi;
				
				
			}else{
				// Non-stop pois draw nothing but become prevPoi, so a walk poi suppresses the
				// segment of the stop after it.
				prevPoi = poi;
			}
			
		}
		
		Poi destPos = pois.get(pois.size() - 1);
		markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(destPos.getLatLng().getLat(), destPos.getLatLng().getLng()));
		icon = BitmapDescriptorFactory.fromResource(R.drawable.poi_destino);
		markerOptions.icon(icon);
		destMarker = locationMap.addMarker(markerOptions);
		stepPois.put(destMarker,destPos);

        //draw line markers
        Iterator<String> lineIterator = lines.keySet().iterator();
        // HashMap iteration order is unspecified, so line markers are added in no fixed order.
        // Each marker takes the bus or metrobus style from its poi's type.
        while(lineIterator.hasNext()){
            String line = lineIterator.next();
            Poi linePoi = lines.get(line);
            if(linePoi.getType().equals(Poi.TYPE_BUS_STOP)){
                markerOptions = BusMarker.getMarkerOptions(new com.google.android.gms.maps.model.LatLng(linePoi.getLatLng().getLat(), linePoi.getLatLng().getLng()));
            }else if(linePoi.getType().equals(Poi.TYPE_METRO_STOP)){
                markerOptions = MetrobusMarker.getMarkerOptions(new com.google.android.gms.maps.model.LatLng(linePoi.getLatLng().getLat(), linePoi.getLatLng().getLng()));
            }
            Marker marker = locationMap.addMarker(markerOptions);
            stepPois.put(marker, linePoi);
        }

        //draw station markers
        Iterator<String> stationIterator = stations.keySet().iterator();
        // Station markers use the same two styles and are recorded in stepPois like the line
        // markers.
        while(stationIterator.hasNext()){
            String station = stationIterator.next();
            Poi stationPoi = stations.get(station);
            if(stationPoi.getType().equals(Poi.TYPE_BUS_STOP)){
                markerOptions = BusMarker.getMarkerOptions(new com.google.android.gms.maps.model.LatLng(stationPoi.getLatLng().getLat(), stationPoi.getLatLng().getLng()));
            }else if(stationPoi.getType().equals(Poi.TYPE_METRO_STOP)){
                markerOptions = MetrobusMarker.getMarkerOptions(new com.google.android.gms.maps.model.LatLng(stationPoi.getLatLng().getLat(), stationPoi.getLatLng().getLng()));
            }
            Marker marker = locationMap.addMarker(markerOptions);
            stepPois.put(marker,stationPoi);
        }
	}

    /**
     * Returns the poi recorded for a marker by drawTravel, or null for any marker not in stepPois,
     * such as myMarker.
     */
    public Poi getPoi(Marker marker){
        return stepPois.get(marker);
    }

}
