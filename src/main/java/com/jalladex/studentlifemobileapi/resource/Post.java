package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A post, comment or reply: its message under its author.
 */
public class Post extends Resource {
	public int id;
	public String message;
	/**
	 * Null when the JSON has no creator_info; subclasses inherit these fields.
	 */
	public UserInfo creator_info;

	public Post(@NonNull JSONObject json) {
		super(json);
	}
}
