package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A post on the campus wall.
 */
public class CampusWallThread extends Resource {
	public int id;
	public String message;
	public UserInfo creator_info;

	public CampusWallThread(@NonNull JSONObject json) {
		super(json);
	}
}
