package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A post on a group's wall.
 */
public class SocialGroupThread extends Post {
	/**
	 * Adds no fields to Post; the class alone marks it as a wall post.
	 */
	public SocialGroupThread(@NonNull JSONObject json) {
		super(json);
	}
}
