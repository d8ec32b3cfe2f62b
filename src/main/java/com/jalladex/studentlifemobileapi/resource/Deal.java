/*
 * Maps a store deal's JSON through Resource's constructor; missing keys leave the field at zero or
 * null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A deal a store offers.
 */
public class Deal extends Resource {
	public int id;
	public String title;
	public String image_url;
	public String description;

	public Deal(@NonNull JSONObject json) {
		super(json);
	}
}
