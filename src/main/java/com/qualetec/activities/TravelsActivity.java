/*
 * Shows the trip options for the route held in ComoActivity.TRAVEL and lets the user open one of
 * them or swap origin and destination. onCreate sets up the custom action bar, the fonts, the list
 * and the route labels, then calls getTravel. getTravel shows a loading dialog and asks the API
 * controller for trips. Its callback cancels the dialog and either shows an alert or refills,
 * sorts and redraws the adapter. Route state is passed between screens through static TRAVEL
 * fields rather than Intent extras, so the other activity's field must be set before it is read.
 */
package com.qualetec.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.adapter.TravelAdapter;
import com.qualetec.comparator.DistanceComparator;
import com.qualetec.interfaces.TravelCallback;
import com.qualetec.model.CustomError;
import com.qualetec.model.Travel;
import com.qualetec.utils.Utils;

import java.util.ArrayList;

public class TravelsActivity extends ActionBarActivity{

	private ActionBar actionBar;
	private TravelAdapter adapter;
	private ListView listView;
	private ArrayList<Travel> travels;
	/**
	 * Holds the same object as ComoActivity.TRAVEL, so any change made through this field is also
	 * seen by ComoActivity.
	 */
	public static Travel TRAVEL;
	/**
	 * Created in getTravel and cancelled by both callback paths, so it must exist before the
	 * request returns.
	 */
	private Dialog _dialog;
	private TextView travelDest, travelOrigin;
	private ImageButton intercambiarBtt;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travels);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.back_bar);
		
		View customv = actionBar.getCustomView();
		
		TextView title = (TextView)customv.findViewById(R.id.backBarTittle);
		title.setText(R.string.comoviajo);
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// tf is used for the light labels and the action bar title; tfBold is used only for the
		// origin and destination labels.
		Typeface tf = Typeface.createFromAsset(getAssets(), "HelveticaNeueLight.ttf");
		title.setTypeface(tf);
		
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "HelveticaNeue.ttf");
		
		TextView origenTextView = (TextView)this.findViewById(R.id.origenTextView);
		origenTextView.setTypeface(tf);
		
		TextView destTextView = (TextView)this.findViewById(R.id.destTextView);
		destTextView.setTypeface(tf);
		
		ImageButton backBtt = (ImageButton)customv.findViewById(R.id.backBtt);
		backBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		// The adapter starts empty and is filled only in getTravelSuccess.
		adapter = new TravelAdapter(this, R.layout.adapter_travels_item, new ArrayList<Travel>());
		listView = (ListView)findViewById(R.id.travelsList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// The item is the adapter's own Travel object, so openTravel's setters change the
		    	// list entry itself.
		    	openTravel((Travel) parent.getItemAtPosition(position));
		    }
		});
		listView.setAdapter(adapter);
		
		intercambiarBtt = (ImageButton)findViewById(R.id.intercambiarBtt);
		intercambiarBtt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				intercambiarLatLng();				
			}
		});
		
		// Must run before the labels below and before getTravel, because both read TRAVEL.
		TRAVEL = ComoActivity.TRAVEL;
		
		travelOrigin = (TextView)findViewById(R.id.travelOrigin);
		travelOrigin.setTypeface(tfBold);
		// With no address text, coordinates are shown instead, each cut to at most 8 characters,
		// e.g. -34.603722 becomes "-34.6037".
		if (TRAVEL.getOrigin() != null && !TRAVEL.getOrigin().isEmpty())
			travelOrigin.setText(TRAVEL.getOrigin());
		else			
			travelOrigin.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().latitude), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().longitude)));
		
		travelDest = (TextView)findViewById(R.id.travelDest);
		travelDest.setTypeface(tfBold);
		if (TRAVEL.getDest() != null && !TRAVEL.getDest().isEmpty())
			travelDest.setText(TRAVEL.getDest());
		else
			travelDest.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngDest().latitude), 
					String.format("%.8s", TRAVEL.getLatLngDest().longitude)));
		
		getTravel();
	}
	
	/**
	 * Exchanges the text and coordinates of origin and destination through two temporaries,
	 * redraws both labels, stores the route back and fetches trips again. Example: origin
	 * "A"/(1,2) and dest "B"/(3,4) become origin "B"/(3,4) and dest "A"/(1,2).
	 */
	private void intercambiarLatLng(){		
		TRAVEL = ComoActivity.TRAVEL;
		LatLng aux = TRAVEL.getLatLngOrigin();
		String auxOrigin = TRAVEL.getOrigin();
		TRAVEL.setLatLngOrigin(TRAVEL.getLatLngDest());
		TRAVEL.setOrigin(TRAVEL.getDest());
		TRAVEL.setDest(auxOrigin);
		TRAVEL.setLatLngDest(aux);
		travelOrigin = (TextView)findViewById(R.id.travelOrigin);
		if (TRAVEL.getOrigin() != null && !TRAVEL.getOrigin().isEmpty())
			travelOrigin.setText(TRAVEL.getOrigin());
		else
			travelOrigin.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().latitude), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().longitude)));
		
		travelDest = (TextView)findViewById(R.id.travelDest);
		if (TRAVEL.getDest() != null && !TRAVEL.getDest().isEmpty())
			travelDest.setText(TRAVEL.getDest());
		else
			travelDest.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngDest().latitude), 
					String.format("%.8s", TRAVEL.getLatLngDest().longitude)));
		
		ComoActivity.TRAVEL = TRAVEL;
		getTravel();
		
	}
	
	/**
	 * Copies the searched route's endpoints, time and date onto the chosen option, so
	 * TravelActivity gets the option together with the route. The static field must be set before
	 * startActivity.
	 */
	private void openTravel(Travel travel){
		Intent i = new Intent(this, TravelActivity.class);
		travel.setDest(TRAVEL.getDest());
		travel.setOrigin(TRAVEL.getOrigin());
		travel.setHora(TRAVEL.getHora());
		travel.setFecha(TRAVEL.getFecha());
		travel.setLatLngOrigin(TRAVEL.getLatLngOrigin());
		travel.setLatLngDest(TRAVEL.getLatLngDest());
		TravelActivity.TRAVEL = travel;
		startActivity(i);
		this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	
	/**
	 * Each call creates a new loading dialog and replaces _dialog. The result comes back through
	 * TravelCallback.
	 */
	private void getTravel(){
		_dialog = Utils.LoadingDialog(this, getResources().getString(R.string.loadingtravels));
		ExitApp.getApiController().getTravel(TRAVEL, new TravelCallback() {
			
			@Override
			public void onError(CustomError error) {			    
			    getTravelError(error);
			}
			
			@Override
			public void onSuccess(ArrayList<Travel> travels) {			    
				getTravelSuccess(travels);				
			}
		});
	}
	
	private void getTravelError(CustomError error){
		_dialog.cancel();
		Utils.Alert(this, error.getLocalizedMessage());
	}
	
	/**
	 * Clears the adapter before adding, so a repeat fetch after a swap replaces the old list
	 * instead of adding to it. Sorting happens before the redraw. The empty check runs after the
	 * update, so an empty result also clears the earlier list. Any exception thrown by
	 * updateTravelAddr is caught and ignored, so the list stays on screen.
	 */
	private void getTravelSuccess(ArrayList<Travel> travels){
		_dialog.cancel();
		this.travels = travels;
		adapter.clear();
		adapter.addAll(travels);		
		adapter.sort(new DistanceComparator());
		adapter.notifyDataSetChanged();
		if (travels.size() == 0){
			Utils.Alert(this, getResources().getString(R.string.notravelsfound));
		}
		try {
			updateTravelAddr();
		}catch(Exception e){}
	}
	
	/**
	 * Same label rules as onCreate: the address text if present, otherwise coordinates truncated
	 * to at most 8 characters.
	 */
	private void updateTravelAddr(){
		travelOrigin = (TextView)findViewById(R.id.travelOrigin);
		if (TRAVEL.getOrigin() != null && !TRAVEL.getOrigin().isEmpty())
			travelOrigin.setText(TRAVEL.getOrigin());
		else
			travelOrigin.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().latitude), 
					String.format("%.8s", TRAVEL.getLatLngOrigin().longitude)));
		
		travelDest = (TextView)findViewById(R.id.travelDest);
		if (TRAVEL.getDest() != null && !TRAVEL.getDest().isEmpty())
			travelDest.setText(TRAVEL.getDest());
		else
			travelDest.setText(String.format(getResources().getString(R.string.latlng), 
					String.format("%.8s", TRAVEL.getLatLngDest().latitude), 
					String.format("%.8s", TRAVEL.getLatLngDest().longitude)));
	}
}
