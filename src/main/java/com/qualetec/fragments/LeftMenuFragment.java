/*
 * Builds the side menu. It inflates the menu layout, wires each entry to a method on the hosting
 * MainActivity, and applies a typeface loaded from assets to the six entry labels. Every click
 * handler casts getActivity() to MainActivity, so the fragment must be attached to that activity
 * when an entry is tapped.
 */
package com.qualetec.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellerel.exit.R;
import com.qualetec.activities.MainActivity;

public class LeftMenuFragment extends Fragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_leftmenu, container, false);
		// The typeface is created from assets on each inflation and is shared by all six labels
		// below.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue.ttf");
		View aboutBtt = view.findViewById(R.id.aboutLayout);
		aboutBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openAbout();
			}
		});
		
		View termsBtt = view.findViewById(R.id.termsLayout);
		termsBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openTerms();
			}
		});
		
		View rateBtt = view.findViewById(R.id.rateLayout);
		rateBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openMarket();
			}
		});
		
		View shareBtt = view.findViewById(R.id.shareLayout);
		shareBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainActivity)getActivity()).shareApp();
			}
		});
		
		// comoviajoBtt and vermapaBtt serve both as click targets and, below, as labels cast to
		// TextView, so those views must be TextViews in the layout. The other four entries use
		// separate ids for the clickable container and its label.
		View comoviajoBtt = view.findViewById(R.id.comoviajoBtt);
		comoviajoBtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openComoViajo();
			}
		});
		
		View mapaBtt = view.findViewById(R.id.vermapaBtt);
		mapaBtt.setOnClickListener(new View.OnClickListener() {
			
			// The map entry opens no new screen; it only calls toggle on the activity.
			@Override
			public void onClick(View v) {
				
				((MainActivity)getActivity()).toggle();
			}
		});
			
		TextView aboutTextView = (TextView) view.findViewById(R.id.aboutBtt);
		TextView termsTextView = (TextView) view.findViewById(R.id.termsBtt);
		TextView rateTextView = (TextView) view.findViewById(R.id.rateBtt);
		TextView shareTextView = (TextView) view.findViewById(R.id.shareBtt);
		TextView comoTextView = (TextView) view.findViewById(R.id.comoviajoBtt);
		TextView mapaTextView = (TextView) view.findViewById(R.id.vermapaBtt);
		
		aboutTextView.setTypeface(tf);
		termsTextView.setTypeface(tf);
		rateTextView.setTypeface(tf);
		shareTextView.setTypeface(tf);
		comoTextView.setTypeface(tf);
		mapaTextView.setTypeface(tf);
		
		return view;
	}
}
