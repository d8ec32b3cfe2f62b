package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A comment on a post of a group's wall (group_thread_id).
 */
public class SocialGroupComment extends Resource {
	public int id;
	public int group_thread_id;
	public String message;
	public UserInfo creator_info;

	public SocialGroupComment(@NonNull JSONObject json) {
		super(json);
	}
}
