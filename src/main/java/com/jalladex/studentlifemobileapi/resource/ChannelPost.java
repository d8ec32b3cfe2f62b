package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A post in a channel, or a reply to one.
 */
public class ChannelPost extends Post {
	/**
	 * These stay 0 and null when the JSON omits them.
	 */
	public int channel_id;
	public String channel_name;

	public ChannelPost(@NonNull JSONObject json) {
		super(json);
	}
}
