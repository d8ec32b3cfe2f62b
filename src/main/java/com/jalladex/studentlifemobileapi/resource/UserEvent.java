package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * An event of the user's schedule; extra_id is the id of what it was made from (an exam time).
 */
public class UserEvent extends Resource {
	public int extra_id;

	public UserEvent(@NonNull JSONObject json) {
		super(json);
	}
}
