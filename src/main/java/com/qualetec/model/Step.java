package com.qualetec.model;

/**
 * One row of a travel's steps: a walk, a ride (typed as the poi it starts from), a transfer or the
 * destination.
 */
public class Step {
	public static final String STEP_TYPE_TRANSBORDO = "TRANSBORDO";
	public static final String STEP_TYPE_DEST = "DEST";
	private String type;
	private String line;
	private String firstStation;
	private String lastStation;
	private int time;
	private int distance;

	public Step(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getFirstStation() {
		return firstStation;
	}

	public void setFirstStation(String firstStation) {
		this.firstStation = firstStation;
	}

	public String getLastStation() {
		return lastStation;
	}

	public void setLastStation(String lastStation) {
		this.lastStation = lastStation;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
