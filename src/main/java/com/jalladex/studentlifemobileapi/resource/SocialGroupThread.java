package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A post on a group's wall.
 */
public class SocialGroupThread extends Resource {
	public int id;
	public String message;
	public UserInfo creator_info;

	public SocialGroupThread(@NonNull JSONObject json) {
		super(json);
	}
}
