package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The organisation that runs a school's app.
 */
public class Client extends Resource {
	public int id;

	public Client(@NonNull JSONObject json) {
		super(json);
	}
}
