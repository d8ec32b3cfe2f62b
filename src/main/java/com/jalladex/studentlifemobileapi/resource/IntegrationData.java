package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One connection of a school to its own information system.
 */
public class IntegrationData extends Resource {
	public int id;
	public String integration_short_name;

	public IntegrationData(@NonNull JSONObject json) {
		super(json);
	}
}
