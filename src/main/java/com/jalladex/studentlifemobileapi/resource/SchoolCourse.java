package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.CourseSettings;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseExtraInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;

import org.json.JSONObject;

import java.util.List;

/**
 * A course of the school's catalogue, with its sections (time_info); among the user's courses,
 * with the user's section, grades by term (extra_info) and settings.
 */
public class SchoolCourse extends Resource {
	public int id;
	public String course_code;
	public String course_name;
	/**
	 * Both lists are never null, only empty when the JSON lacks them.
	 */
	public List<SchoolCourseTime> time_info;
	public List<SchoolCourseExtraInfo> extra_info;
	/**
	 * Null when absent, as for a course of the catalogue.
	 */
	public CourseSettings settings;
	public boolean is_ongoing;

	public SchoolCourse(@NonNull JSONObject json) {
		super(json);
	}

	/** Whether the course runs without set class times (online). */
	public boolean isOnGoing() {
		// False when the JSON lacks is_ongoing, so such a course counts as having class times.
		return is_ongoing;
	}
}
