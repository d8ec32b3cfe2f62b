package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A section of a course: its name, instructor and place, and the calendar it keeps time by.
 */
public class SchoolCourseTime extends Resource {
	public int id;
	/**
	 * This section's times come from that calendar's events.
	 */
	public int calendar_id;
	public String section_name;
	public String instructor_name;
	public String location;

	public SchoolCourseTime(@NonNull JSONObject json) {
		super(json);
	}
}
