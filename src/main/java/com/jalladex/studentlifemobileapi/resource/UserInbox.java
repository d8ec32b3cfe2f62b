package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A conversation of the user's with another user: its last message (last_message_time in epoch
 * seconds, -1 for none yet) and how many of the other's messages are unread.
 */
public class UserInbox extends Resource {
	public int id;
	public int other_user_id;
	public User other_user;
	public String last_message;
	public boolean last_message_is_image;
	public long last_message_time;
	/**
	 * Counts only the other user's unread messages; 0 when all are read.
	 */
	public int num_unread;

	public UserInbox(@NonNull JSONObject json) {
		super(json);
	}
}
