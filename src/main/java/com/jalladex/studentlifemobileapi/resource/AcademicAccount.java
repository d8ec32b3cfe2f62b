package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The user's account in the school's own system, with how the service's last sync of the user's
 * data from it went: each kind's state, the time (epoch seconds).
 */
public class AcademicAccount extends Resource {
	public String username;
	public int user_data_sync_state;
	public int user_events_sync_state;
	public int courses_sync_state;
	/**
	 * Epoch seconds of the last sync; stays 0 when the JSON has no value for it.
	 */
	public long last_sync_time;

	public AcademicAccount(@NonNull JSONObject json) {
		super(json);
	}
}
