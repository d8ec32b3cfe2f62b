package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One of the user's favorites (id), or an item the user may make one (no id): a tile of the
 * campus guide (obj_type 1) or a page of the user's profile (2), with the link it opens (obj).
 */
public class UserFavorite extends Resource {
	/**
	 * Boxed: null for an item the user may make a favorite but has not.
	 */
	public Integer id;
	public int obj_type;
	public int obj_id;
	public CampusLink obj;

	public UserFavorite(@NonNull JSONObject json) {
		super(json);
	}

	@Nullable
	public CampusLink getObjAsCampusLink() {
		// The link the item opens, or null when none was sent.
		return obj;
	}
}
