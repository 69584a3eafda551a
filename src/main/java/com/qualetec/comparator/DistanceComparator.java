/*
 * Orders travels ascending by the time of their last poi; each travel needs at least one poi, or
 * get throws.
 */
package com.qualetec.comparator;

import com.qualetec.model.Poi;
import com.qualetec.model.Travel;

import java.util.ArrayList;
import java.util.Comparator;

public class DistanceComparator implements Comparator<Travel>{

	@Override
	public int compare(Travel lhs, Travel rhs) {
		
		ArrayList<Poi> pois1 = lhs.getPois();
		ArrayList<Poi> pois2 = rhs.getPois();
		
		return Integer.compare(pois1.get(pois1.size()-1).getTime(), pois2.get(pois2.size()-1).getTime());
	}	
}
