package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A section of a course: its name, instructor and place.
 */
public class SchoolCourseTime extends Resource {
	public int id;
	public String section_name;
	public String instructor_name;
	public String location;

	public SchoolCourseTime(@NonNull JSONObject json) {
		super(json);
	}
}
