package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A service of the campus (health center, counseling), which a store of the same id presents.
 */
public class CampusService extends Resource {
	public int id;
	/**
	 * False when the JSON lacks this key, as with any primitive field.
	 */
	public boolean has_service_provider_attendance_log;

	public CampusService(@NonNull JSONObject json) {
		super(json);
	}
}
