package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One of the user's favorites.
 */
public class UserFavorite extends Resource {
	public int obj_type;

	public UserFavorite(@NonNull JSONObject json) {
		super(json);
	}
}
