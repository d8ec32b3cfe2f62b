/*
 * Maps a store event's JSON through Resource's constructor into fields named like its keys.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An event a store holds; start in epoch seconds.
 */
public class Event extends Resource {
	public int id;
	public String title;
	public long start;
	public boolean is_all_day;
	public String image_url;
	public String location;
	public String description;

	public Event(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * Null when the JSON lacks image_url or holds JSON null there.
	 */
	@Nullable
	public String getImageUrl() {
		return image_url;
	}
}
