package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A school's configuration of the app.
 */
public class AppConfiguration extends Resource {
	public AppConfiguration(@NonNull JSONObject json) {
		super(json);
	}
}
