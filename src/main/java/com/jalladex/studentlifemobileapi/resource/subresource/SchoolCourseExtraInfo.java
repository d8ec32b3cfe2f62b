package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The user's result in a course for one term.
 */
public class SchoolCourseExtraInfo extends Resource {
	public int school_term_id;
	public String grading_mode_str;
	/**
	 * The grade kept as the text sent, next to the name of the grading mode.
	 */
	public String final_grade;

	public SchoolCourseExtraInfo(@NonNull JSONObject json) {
		super(json);
	}
}
