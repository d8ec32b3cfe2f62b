package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A comment on a post of a group's wall (group_thread_id).
 */
public class SocialGroupComment extends Post {
	/**
	 * The id of the wall post this comment answers.
	 */
	public int group_thread_id;

	public SocialGroupComment(@NonNull JSONObject json) {
		super(json);
	}
}
