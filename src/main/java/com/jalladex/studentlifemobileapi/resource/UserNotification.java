package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One of the user's notifications: its type, the object it is about (obj_id, extra_obj_id), its
 * title and text, when it was last changed (epoch seconds) and whether the user has read it.
 */
public class UserNotification extends Resource {
	public int id;
	public int notification_type;
	public int obj_id;
	public int extra_obj_id;
	public String title;
	public String message;
	/**
	 * When the content was last changed, so an edited notification carries its new time.
	 */
	public long content_updated_time_epoch;
	public boolean is_read;

	public UserNotification(@NonNull JSONObject json) {
		super(json);
	}
}
