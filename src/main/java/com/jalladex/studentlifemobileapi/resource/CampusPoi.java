package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A place of the campus map: its name, address and coordinates.
 */
public class CampusPoi extends Resource {
	public String name;
	public String address;
	/**
	 * Both stay 0.0 when absent, the same as a point at 0,0.
	 */
	public double latitude;
	public double longitude;

	public CampusPoi(@NonNull JSONObject json) {
		super(json);
	}
}
