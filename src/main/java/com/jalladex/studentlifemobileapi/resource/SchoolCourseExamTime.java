package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * An exam sitting of a course's section, for the students whose names fall between name_start
 * and name_end; times are epoch seconds, end_time -1 for none.
 */
public class SchoolCourseExamTime extends Resource {
	public int id;
	public int school_course_id;
	public String course_code;
	public String course_name;
	public String section_name;
	public String instructor_name;
	public String name_start;
	public String name_end;
	/**
	 * Epoch seconds in an int. Multiply by 1000L, not 1000, or the millisecond value overflows.
	 */
	public int start_time;
	/**
	 * -1 when the sitting has no end time; check for it before converting.
	 */
	public int end_time;
	public String location;
	public double latitude;
	public double longitude;

	public SchoolCourseExamTime(@NonNull JSONObject json) {
		super(json);
	}
}
