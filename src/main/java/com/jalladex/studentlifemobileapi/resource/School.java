package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The school the user belongs to, found by name.
 */
public class School extends Resource {
	public int id;
	public String name;
	public String short_name;
	public int client_id;

	public School(@NonNull JSONObject json) {
		super(json);
	}
}
