package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.LinkMetadata;

import org.json.JSONObject;

import java.util.List;

/**
 * A calendar of the school: its description and links, and whether the user has it in the
 * timetable (is_subscribed) and a log of check-ins at its events.
 */
public class UserCalendar extends Resource {
	public int id;
	public String name;
	public String description;
	public List<LinkMetadata> metadata;
	public boolean is_subscribed;
	public boolean has_user_event_attendance_log;

	public UserCalendar(@NonNull JSONObject json) {
		super(json);
	}
}
