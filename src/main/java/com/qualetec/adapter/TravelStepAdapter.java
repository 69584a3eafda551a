/*
 * Draws each Step of a chosen trip as a row with a type icon, a description and a duration. Rows
 * are recycled through a ViewHolder stored as the row's tag, so findViewById and the typeface
 * setup run only for newly inflated rows. Descriptions come from localized format strings, passed
 * through Html.fromHtml and flattened to plain text.
 */
package com.qualetec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellerel.exit.R;
import com.qualetec.model.Poi;
import com.qualetec.model.Step;

import java.util.ArrayList;

public class TravelStepAdapter extends ArrayAdapter<Step>{
	
	private LayoutInflater inflater;	
	
	/**
	 * Holds the row's child views so a recycled row can skip findViewById. It is attached to the
	 * row with setTag.
	 */
	private static class ViewHolder{
		public ImageView stepType;
		public TextView stepDesc, stepTime;
	}

	public TravelStepAdapter(Context context, int resource, ArrayList<Step> steps) {						
		super(context, resource, steps);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View rowView = convertView;
		
		if (rowView == null){
		
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "HelveticaNeueLight.ttf");
			
			rowView = inflater.inflate(R.layout.adapter_step_item, parent, false);
			
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.stepType =  (ImageView)rowView.findViewById(R.id.steptypeView);			
			viewHolder.stepDesc =  (TextView)rowView.findViewById(R.id.stepDesc);
			viewHolder.stepDesc.setTypeface(tf);
			viewHolder.stepTime =  (TextView)rowView.findViewById(R.id.stepTime);
			viewHolder.stepTime.setTypeface(tf);
			
			rowView.setTag(viewHolder);		
		}
		
		ViewHolder holder = (ViewHolder)rowView.getTag();	
		
		Step step = getItem(position);	
		
		// Compared by equals: the first item shows the top line and the last shows the bottom
		// line. A one-item list matches only the first branch. Both are hidden first, as a
		// recycled row may have shown one.
		rowView.findViewById(R.id.stepLineTop).setVisibility(View.INVISIBLE);
		rowView.findViewById(R.id.stepLineBottom).setVisibility(View.INVISIBLE);
		if (step.equals(this.getItem(0))){
			rowView.findViewById(R.id.stepLineTop).setVisibility(View.VISIBLE);
		}else if (step.equals(this.getItem(this.getCount() - 1))){
			rowView.findViewById(R.id.stepLineBottom).setVisibility(View.VISIBLE);
		}
		
		String desc,time;		
		// The walking icon and empty text are the defaults. Transfer steps keep the empty text,
		// and unmatched types show the walking icon with no text.
		int imageResource = R.drawable.icono_caminar_celeste;		
		desc = "";
		
		if (step.getType().equals(Poi.TYPE_WALK)){		
			// setting texts.
			desc = Html.fromHtml(String.format(getContext().getResources().getString(R.string.stepwalk), 
							step.getDistance(), 
							step.getFirstStation(), 
							step.getLastStation())).toString();						
		}else if (step.getType().equals(Poi.TYPE_BUS_STOP)){
			imageResource = R.drawable.icono_bus_celeste;		
			desc = Html.fromHtml(String.format(getContext().getResources().getString(R.string.steptakebus), 
							step.getLine(), 
							step.getLastStation())).toString();
		}else if (step.getType().equals(Poi.TYPE_METRO_STOP)){
			imageResource = R.drawable.popup_metrobus_icon;		
			desc = Html.fromHtml(String.format(getContext().getResources().getString(R.string.steptakebus), 
							step.getLine(), 
							step.getLastStation())).toString();			
		}else if (step.getType().equals(Step.STEP_TYPE_TRANSBORDO)){
			imageResource = R.drawable.icono_transbordo_celeste;		
		}else if (step.getType().equals(Step.STEP_TYPE_DEST)){
			imageResource = R.drawable.icono_dest_celeste;				
			desc = Html.fromHtml(String.format(getContext().getResources().getString(R.string.stepdest),
					step.getFirstStation())).toString();
		}
		
		holder.stepType.setImageResource(imageResource);					
		
		holder.stepDesc.setText(desc);
		
		// Durations under 60 show as minutes. Longer ones show as whole hours by integer division,
		// for example 59 gives "59 min" and 135 gives "2 hr".
		if (step.getTime() < 60){
			time = String.valueOf(step.getTime()) + " min";
		}else{
			time = String.valueOf(step.getTime()/60) + " hr";
		}
		
		holder.stepTime.setText(time);
		
		return rowView;
	}
	
	/**
	 * Appends the steps in order at the current end, like TravelAdapter.addAll.
	 */
	public void addAll(ArrayList<Step> steps){		
		for(int i = 0; i < steps.size(); i++){
			insert(steps.get(i), getCount());
		}			
	}
}
