package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * An announcement of a course; created_at is epoch seconds.
 */
public class SchoolCourseAnnouncement extends Resource {
	public int id;
	public String title;
	public String body;
	/**
	 * Epoch seconds, kept in a long, so values past the int range still fit.
	 */
	public long created_at;

	public SchoolCourseAnnouncement(@NonNull JSONObject json) {
		super(json);
	}
}
