package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A comment on a post of the campus wall (campus_thread_id).
 */
public class CampusWallComment extends Resource {
	public int id;
	public int campus_thread_id;
	public String message;
	public UserInfo creator_info;

	public CampusWallComment(@NonNull JSONObject json) {
		super(json);
	}
}
