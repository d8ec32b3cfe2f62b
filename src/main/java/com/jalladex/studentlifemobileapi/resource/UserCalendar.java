package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;

import com.jalladex.studentlifemobileapi.resource.subresource.LinkMetadata;

import org.json.JSONObject;

import java.util.List;

/**
 * A calendar of the school: its description and links, and whether the user has it in the
 * timetable (is_subscribed) and a log of check-ins at its events; its events take its colour.
 */
public class UserCalendar extends Resource implements ColorHelper.ColorSource {
	public int id;
	public String name;
	public String description;
	public List<LinkMetadata> metadata;
	public boolean is_subscribed;
	public boolean has_user_event_attendance_log;
	/**
	 * The colour text, returned unchanged by getColor; it may be null.
	 */
	public String color;
	/** 10: an academic term. */
	public int type;
	/** Epoch seconds; -1: open. */
	public long active_from;
	/**
	 * The end of the span in which the calendar is active, paired with active_from.
	 */
	public long active_until;

	public UserCalendar(@NonNull JSONObject json) {
		super(json);
	}

	@Nullable
	@Override
	public String getColor() {
		return color;
	}
}
