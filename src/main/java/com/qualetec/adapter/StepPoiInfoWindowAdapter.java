/*
 * Builds info windows for the markers on TravelMapActivity's route map, using that activity's
 * static origin, destination and own-position markers. The origin and destination markers get
 * walking and destination icons and fixed labels in place of the street. Other markers need a Poi
 * of metro or bus type. In every other case the method returns null and the map falls back to its
 * default window.
 */
package com.qualetec.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pellerel.exit.R;
import com.qualetec.activities.TravelMapActivity;
import com.qualetec.model.Poi;

public class StepPoiInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

	private ImageView poiTypeImageView;
	private TextView streetTextView, stationTextView;
	private final TravelMapActivity _activity;
	
	public StepPoiInfoWindowAdapter(TravelMapActivity activity){
		_activity = activity;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		
		View v = null;
		
		if (!marker.equals(TravelMapActivity.myMarker)){		
			
			// The view is inflated before the Poi lookup and is dropped if the lookup or the type
			// check fails.
			v = _activity.getLayoutInflater().inflate(R.layout.infowindow_poistop, null);
			
			
			Poi poi = _activity.getPoi(marker);		
			
			if (poi==null)
				return null;
			
			
			
			poiTypeImageView = (ImageView)v.findViewById(R.id.poiTypeImageView);
				
			// Origin and destination are checked first, so their icons win over the Poi's own
			// type.
			if (marker.equals(TravelMapActivity.originMarker)){
				poiTypeImageView.setImageResource(R.drawable.icono_caminar_celeste);
			}else if (marker.equals(TravelMapActivity.destMarker)){
				poiTypeImageView.setImageResource(R.drawable.icono_dest_celeste);
			}
			else if (poi.getType().equals(Poi.TYPE_METRO_STOP)){
				poiTypeImageView.setImageResource(R.drawable.popup_metrobus_icon);
			}else if (poi.getType().equals(Poi.TYPE_BUS_STOP)){
				poiTypeImageView.setImageResource(R.drawable.icono_bus_celeste);
			}else{
				return null;
			}
			    
			
			Typeface tf = Typeface.createFromAsset(_activity.getAssets(), "HelveticaNeueLight.ttf");
			
			streetTextView = (TextView)v.findViewById(R.id.streetTextView);
			
			if (marker.equals(TravelMapActivity.originMarker)){
				streetTextView.setText(R.string.origen);
			}else if (marker.equals(TravelMapActivity.destMarker)){
				streetTextView.setText(R.string.destino);
			}else{
				streetTextView.setText(poi.getStreet());
			}
			
			streetTextView.setTypeface(tf);			
						
			stationTextView = (TextView)v.findViewById(R.id.stationTextView);
			stationTextView.setTypeface(tf); 
			// The station line is filled in for every custom window, including the origin and
			// destination markers.
			stationTextView.setText(String.format(_activity.getResources().getString(R.string.infowindowstation), poi.getStation()));
		}
		
		return v;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

}
