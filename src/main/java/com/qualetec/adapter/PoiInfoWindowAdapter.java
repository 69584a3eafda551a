/*
 * Builds the custom info window for stop markers on MapFragment's map. It gets the marker's Poi
 * from the fragment and fills in the street, the station and a type icon. For the fragment's own
 * position marker getInfoWindow returns null, and getInfoContents always returns null, so for that
 * marker the map falls back to its default window.
 */
package com.qualetec.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pellerel.exit.R;
import com.qualetec.fragments.MapFragment;
import com.qualetec.model.Poi;

public class PoiInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

	private ImageView poiTypeImageView;
	private TextView streetTextView, stationTextView;
	private final MapFragment _fragment;
	
	public PoiInfoWindowAdapter(MapFragment fragment){
		_fragment = fragment;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		
		View v = null;
		
		// no info window for the user's own position marker
		if (!marker.equals(_fragment.myMarker)){		
			
			Poi poi = _fragment.getPoi(marker);		
			v = _fragment.getActivity().getLayoutInflater().inflate(R.layout.infowindow_poistop, null);
			
			Typeface tf = Typeface.createFromAsset(_fragment.getActivity().getAssets(), "HelveticaNeueLight.ttf");
			
			streetTextView = (TextView)v.findViewById(R.id.streetTextView);
			streetTextView.setText(poi.getStreet());
			streetTextView.setTypeface(tf);
			
			poiTypeImageView = (ImageView)v.findViewById(R.id.poiTypeImageView);
			// The bus icon is the default, so any type other than a metro stop shows the bus icon.
			poiTypeImageView.setImageResource(R.drawable.icono_bus_celeste);
			if (poi.getType().equals(Poi.TYPE_METRO_STOP)){
				poiTypeImageView.setImageResource(R.drawable.popup_metrobus_icon);
			}
			
			stationTextView = (TextView)v.findViewById(R.id.stationTextView);
			stationTextView.setTypeface(tf); 
			// The station name is placed into the localized infowindowstation format string.
			stationTextView.setText(String.format(_fragment.getActivity().getResources().getString(R.string.infowindowstation), poi.getStation()));
		}
		
		return v;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

}
