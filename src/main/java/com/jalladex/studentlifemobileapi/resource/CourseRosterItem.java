package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * A person in a course: a member of the faculty or a student.
 */
public class CourseRosterItem extends Resource {
	public String first_name;
	public String last_name;
	/**
	 * False when absent, so an unmarked person counts as a student.
	 */
	public boolean is_faculty;

	public CourseRosterItem(@NonNull JSONObject json) {
		super(json);
	}
}
