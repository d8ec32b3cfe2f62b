package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A post in a channel, or a reply to one.
 */
public class ChannelPost extends Resource {
	public int id;
	public int channel_id;
	public String channel_name;
	public String message;
	public UserInfo creator_info;

	public ChannelPost(@NonNull JSONObject json) {
		super(json);
	}
}
