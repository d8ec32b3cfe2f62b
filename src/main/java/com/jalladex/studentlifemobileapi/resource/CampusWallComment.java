package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A comment on a post of the campus wall (campus_thread_id).
 */
public class CampusWallComment extends Post {
	/**
	 * The commented wall post's id; 0 when the key is absent.
	 */
	public int campus_thread_id;

	public CampusWallComment(@NonNull JSONObject json) {
		super(json);
	}
}
