package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A post on the campus wall.
 */
public class CampusWallThread extends Post {
	/**
	 * Adds no fields; id, message and author come from Post.
	 */
	public CampusWallThread(@NonNull JSONObject json) {
		super(json);
	}
}
