package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A request of one user to another to be friends.
 */
public class FriendRequest extends Resource {

	/**
	 * No fields; the JSON is still reachable through toJSONObject().
	 */
	public FriendRequest(@NonNull JSONObject json) {
		super(json);
	}
}
