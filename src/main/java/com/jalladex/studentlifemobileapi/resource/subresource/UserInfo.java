package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * Who a member, an author or an inviter is: the user's id, name and picture.
 */
public class UserInfo extends Resource {
	/**
	 * The same shape serves a member, an author or an inviter.
	 */
	public int id;
	public String name;
	public String image_url;

	public UserInfo(@NonNull JSONObject json) {
		super(json);
	}
}
