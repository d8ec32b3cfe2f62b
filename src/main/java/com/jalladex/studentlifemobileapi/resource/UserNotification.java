package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One of the user's notifications.
 */
public class UserNotification extends Resource {
	public int notification_type;

	public UserNotification(@NonNull JSONObject json) {
		super(json);
	}
}
