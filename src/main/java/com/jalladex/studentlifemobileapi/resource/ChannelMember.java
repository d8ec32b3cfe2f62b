/*
 * Maps one channel member's JSON, its id and user info, through Resource's reflective constructor
 * from keys of the same names.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A member of a channel.
 */
public class ChannelMember extends Resource {
	public int id;
	public UserInfo member_info;

	public ChannelMember(@NonNull JSONObject json) {
		super(json);
	}
}
