/*
 * ListView adapter that draws each Travel option as one row. The row shows the total distance and
 * time, both read from the trip's last Poi, and a strip with one icon per leg. Legs are found
 * where the line changes between Pois. Every row is inflated again and convertView is never
 * reused.
 */
package com.qualetec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellerel.exit.R;
import com.qualetec.model.Poi;
import com.qualetec.model.Travel;
import com.qualetec.utils.Utils;

import java.util.ArrayList;

public class TravelAdapter extends ArrayAdapter<Travel>{

	private LayoutInflater inflater;

	public TravelAdapter(Context context, int resource, ArrayList<Travel> travels) {						
		super(context, resource, travels);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_travels_item, parent, false);
		
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "HelveticaNeueLight.ttf");
		
		TextView timeTextView = (TextView)rowView.findViewById(R.id.timeTextView);
		timeTextView.setTypeface(tf);

		TextView distanceTextView = (TextView)rowView.findViewById(R.id.distanceTextView);
		distanceTextView.setTypeface(tf);
		
		View cuadroLeft = rowView.findViewById(R.id.cuadroLeft);
		
		Travel travel = getItem(position);
		
		ArrayList<Poi> pois = travel.getPois();
		
		// datos del destino:
		Poi destPoi = pois.get(pois.size() - 1);
		
		// Distance is in metres. Values under 1000 show as metres, for example 850 gives "850m".
		// Larger values show as kilometres, for example 1500 gives "1.5km" and 2000 gives "2.0km".
		// The last Poi must exist, so pois must not be empty.
		int distance = destPoi.getDistance();						
		if (distance < 1000){
			distanceTextView.setText(String.valueOf(distance) + "m");
		}else{
			double km = distance/1000.0;
			distanceTextView.setText(String.valueOf(km) + "km");
		}
		
		// Times shorter than 4 characters get one leading space, for example 25 becomes " 25'".
		String time = String.valueOf(destPoi.getTime());
		if (time.length() < 4){
			time = ' ' + time;
		}
		timeTextView.setText(time + "'");
		
		// Even positions get the light shade, so rows alternate whatever order they are drawn in.
		if (position % 2 == 0){
			cuadroLeft.setBackgroundResource(R.drawable.cuadroleftlight);
		}
		
		// agregando los medios de recorrido en borde inferior:
		Poi iniPoi = pois.get(0);
		// Steps hold the first Poi plus each Poi whose line differs from the last kept one. For
		// example, lines W,W,152,152,W keep indexes 0, 2 and 4. getLine must be non-null, because
		// equals is called on it.
		Poi prevPoi = iniPoi;
		
		ArrayList<Poi> steps = new ArrayList<Poi>();
		steps.add(iniPoi);
		for (Poi p : pois) {
			if (!p.getLine().equals(prevPoi.getLine())){
				steps.add(p);
				prevPoi = p;
			}	
		}
		
		LinearLayout recorridoIcons = (LinearLayout)rowView.findViewById(R.id.recorridoIcons);
		recorridoIcons.removeAllViews();
		
		for(Poi p : steps){
			ImageView iv;
			// Types other than bus or metro stop keep the walking icon.
			int iconId = R.drawable.peaton_icon;			
			iv = new ImageView(getContext());
			if (p.getType().equals(Poi.TYPE_BUS_STOP)){
				iconId = R.drawable.bus_icon;
			}else if (p.getType().equals(Poi.TYPE_METRO_STOP)){
				iconId = R.drawable.icon_bus_guadania;
			}
			
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Icons are 80 px, or 40 px on screens 480 px wide or less. The width is read again
			// for each step.
			int w = 80;
			if (dm.widthPixels <= 480){
				w = 40;							
			}
			iv.setImageResource(iconId);
	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
	    	lp.gravity = Gravity.CENTER_VERTICAL;
	    	lp.setMargins(0,0,0,0);
	    	iv.setLayoutParams(lp);
	    	recorridoIcons.addView(iv);
	    	
	    	if (p.getType().equals(Poi.TYPE_BUS_STOP) || p.getType().equals(Poi.TYPE_METRO_STOP)){	    	
		    	TextView tv = new TextView(getContext());
		    	tv.setTypeface(tf);	    	
		    	// Only the first element of Utils.split on the line is shown next to the icon.
		    	String lineCode = Utils.split(p.getLine())[0];
		    	
		    	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    	lp1.gravity = Gravity.CENTER_VERTICAL;
		    	lp1.setMargins(4,4,4,4);
		    	tv.setTextSize(15);
		    	tv.setText(lineCode);
		    	tv.setLayoutParams(lp1);
		    	recorridoIcons.addView(tv);		    	
	    	}
	    	
	    	// Adds an arrow after each step except the one equal to the last step. The arrow is 20
	    	// px smaller than the icon.
	    	if (!steps.get(steps.size() - 1).equals(p)){
	    		iv = new ImageView(getContext());
	    		iv.setImageResource(R.drawable.arrow_go_gray);
		    	lp = new LinearLayout.LayoutParams(w - 20, w - 20);
		    	lp.gravity = Gravity.CENTER_VERTICAL;
		    	lp.setMargins(4,4,4,4);
		    	iv.setLayoutParams(lp);
		    	recorridoIcons.addView(iv);
	    	}
		}		
		return rowView;
	}
	
	/**
	 * Appends each trip in order at the current end through insert. Because the argument is an
	 * ArrayList, callers get this overload instead of ArrayAdapter's addAll(Collection).
	 */
	public void addAll(ArrayList<Travel> trips){		
		for(int i = 0; i < trips.size(); i++){
			insert(trips.get(i), getCount());
		}			
	}
}
