package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The configuration of the course features: which of the course tools are on.
 */
public class CoursesConfig extends Resource {
	/**
	 * Each flag turns one course tool on; false turns it off.
	 */
	public boolean announcements_enabled;
	public boolean quizzes_enabled;
	public boolean discussions_enabled;
	public boolean roster_enabled;

	public CoursesConfig(@NonNull JSONObject json) {
		super(json);
	}
}
