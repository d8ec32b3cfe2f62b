package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A link the school configures: its name, and the web address it opens.
 */
public class CampusLink extends Resource {
	public String name;
	public String url;

	public CampusLink(@NonNull JSONObject json) {
		super(json);
	}

	public CampusLink(String name, String url) {
		super(new JSONObject());
		this.name = name;
		this.url = url;
	}
}
