package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.UserInfo;

import org.json.JSONObject;

/**
 * A request to join a channel: an invitation from its creator, or a user's own request.
 */
public class ChannelMembershipRequest extends Resource {
	public int id;
	/**
	 * The user who made the request or sent the invitation; null when absent.
	 */
	public UserInfo creator_info;

	public ChannelMembershipRequest(@NonNull JSONObject json) {
		super(json);
	}
}
