package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A kind of user of the school's app (student, staff, ...), with the sections it shows on the
 * home page.
 */
public class SchoolPersona extends Resource {
	public int id;
	public String name;
	public int login_requirement;
	/**
	 * Each of these flags shows one section of the home page to users of this persona.
	 */
	public boolean home_todays_schedule_enabled;
	public boolean home_due_dates_enabled;
	public boolean home_my_courses_enabled;

	public SchoolPersona(@NonNull JSONObject json) {
		super(json);
	}
}
