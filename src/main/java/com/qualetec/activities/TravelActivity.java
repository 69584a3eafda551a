/*
 * Shows the steps of the route held in TRAVEL as a list. onCreate reads the last poi for the
 * header's time and distance, then folds consecutive pois into Step objects that TravelStepAdapter
 * renders. Pois that share a type and a line merge into one step. A change of line within the same
 * type adds a transfer or walk step, and the list always ends with a destination step. TRAVEL must
 * be assigned before this activity starts, and the footer button opens TravelMapActivity, which
 * reads the same static.
 */
package com.qualetec.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pellerel.exit.R;
import com.qualetec.adapter.TravelStepAdapter;
import com.qualetec.model.Poi;
import com.qualetec.model.Step;
import com.qualetec.model.Travel;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelActivity extends ActionBarActivity{

	/**
	 * Route shared by this screen and TravelMapActivity; onCreate needs it non-null and holding at
	 * least one poi.
	 */
	public static Travel TRAVEL;
	
	private ActionBar actionBar;
	private ListView listView;
	private TravelStepAdapter adapter;
	private TextView travelOrigin,travelDest;
	private HashMap<String,Poi> lines;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.back_bar);
		View customView = actionBar.getCustomView();
		TextView title = (TextView)customView.findViewById(R.id.backBarTittle);
		title.setText(R.string.comoviajo);
		// The title, the back image and the system back key all finish with the same reverse slide
		// animation.
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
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
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		TextView vermapaBtt = (TextView)findViewById(R.id.vermapaBtt);
		vermapaBtt.setTypeface(tfBold);
		ArrayList<Poi> pois = TRAVEL.getPois();
		// Names the last poi after the destination so the closing steps show that name; its time
		// and distance fill the header.
		pois.get(pois.size() - 1).setStation(TRAVEL.getDest());
		final Poi destPoi = pois.get(pois.size() - 1);
		TextView timeTextView = (TextView)findViewById(R.id.timeTextView);
		timeTextView.setTypeface(tf);
		timeTextView.setText(String.valueOf(destPoi.getTime()) + "'");
		TextView distanceTextView = (TextView)findViewById(R.id.distanceTextView);
		distanceTextView.setTypeface(tf);
		int distance = destPoi.getDistance();
		// Distances under 1000 are shown in whole metres, so 850 gives "850m". Otherwise the value
		// is divided by 1000.0, so 2500 gives "2.5km" and 1000 gives "1.0km".
		if(distance < 1000)
			distanceTextView.setText(String.valueOf(distance) + "m");
		else{
			double km = distance / 1000.0;
			distanceTextView.setText(String.valueOf(km) + "km");
		}
		
		View footerBtt = findViewById(R.id.footerBtt);
		footerBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		
		travelOrigin = (TextView)findViewById(R.id.travelOrigin);
		travelOrigin.setText(TRAVEL.getOrigin());
		travelOrigin.setTypeface(tfBold);
		travelDest = (TextView)findViewById(R.id.travelDest);
		travelDest.setText(TRAVEL.getDest());
		travelDest.setTypeface(tfBold);
		
		Poi iniPos = pois.get(0);
		// The first poi is named after the origin and seeds the first open step with its type and
		// line.
		iniPos.setStation(TRAVEL.getOrigin());
		ArrayList<Step> steps = new ArrayList<Step>();
		Step step = new Step(iniPos.getType());
		step.setLine(iniPos.getLine());
		step.setFirstStation(iniPos.getStation());
		// The loop also visits the first poi, which matches the open step's type and line, so it
		// only sets that step's last station, distance and time.
		for(Poi poi : pois){
			// A change of type closes the open step and starts a new one at this poi.
			if(!poi.getType().equals(step.getType())){
				// When the route reaches a bus or BRT stop from another mode, the closing step takes
				// its end station, distance and time from that stop.
				if(poi.getType().equals(Poi.TYPE_BUS_STOP) || poi.getType().equals(Poi.TYPE_METRO_STOP)){
					step.setLastStation(poi.getStation());
					step.setDistance(poi.getDistance());
					step.setTime(poi.getTime());
						
				}
				steps.add(step);
				step = new Step(poi.getType());
				step.setLine(poi.getLine());
				step.setFirstStation(poi.getStation());
			}else{
				// Same type but a different line closes the open step and adds a connector step.
				// It is a transfer when this poi's station equals the closed step's last station,
				// otherwise a walk that copies the closed step's time and distance.
				if(!poi.getLine().equals(step.getLine())){
					steps.add(step);
					String lastStation = step.getLastStation();
					int time = step.getTime();
					int prevDistance = step.getDistance();
					if(poi.getStation().equals(step.getLastStation())){
						Step step1 = new Step(Step.STEP_TYPE_TRANSBORDO);
						step1.setFirstStation(lastStation);
						step1.setLastStation(poi.getStation());
						steps.add(step1);
					}else{
						Step step1 = new Step(Poi.TYPE_WALK);
						step1.setLine(Poi.TYPE_WALK);
						step1.setFirstStation(lastStation);
						step1.setLastStation(poi.getStation());
						step1.setTime(time);
						step1.setDistance(prevDistance);
						steps.add(step1);
					}
					step = new Step(poi.getType());
					step.setLine(poi.getLine());
					step.setFirstStation(poi.getStation());
					
				}else{
					// Same type and line extends the open step to this poi, overwriting its
					// distance and time with the poi's values.
					step.setLastStation(poi.getStation());
					step.setDistance(poi.getDistance());
					step.setTime(poi.getTime());
				}
			}
		}
		// The still-open step is closed here and starts at the last station of the previous step.
		// A route that never changes type or line has no previous step and keeps the origin.
		if(!steps.isEmpty())
			step.setFirstStation(steps.get(steps.size()-1).getLastStation());
		// The final step always ends at the destination, and a destination step carrying only a
		// first station closes the list.
		step.setLastStation(destPoi.getStation());
		steps.add(step);
		Step step1 = new Step(Step.STEP_TYPE_DEST);
		step1.setFirstStation(destPoi.getStation());
		steps.add(step1);
		
		adapter = new TravelStepAdapter(this,R.layout.adapter_step_item,steps);
		TextView origenTextView = (TextView)findViewById(R.id.origenTextView);
		origenTextView.setTypeface(tf);
		TextView destTextView = (TextView)findViewById(R.id.destTextView);
		destTextView.setTypeface(tf);
		
		listView = (ListView)findViewById(R.id.stepsList);
		listView.setAdapter(adapter);
	}

	/**
	 * Starts the map without extras; TravelMapActivity takes the route from TRAVEL.
	 */
	private void openMap(){
		Intent intent = new Intent(this,TravelMapActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
}
