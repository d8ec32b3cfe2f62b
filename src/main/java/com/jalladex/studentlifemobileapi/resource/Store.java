package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A store or club of the campus.
 */
public class Store extends Resource {

	public Store(@NonNull JSONObject json) {
		super(json);
	}
}
